/*
 * Handles a tap in the amount dialog. It picks the same string array that onCreateDialog used for
 * the current cardType, then copies the tapped entry into the amount view. It then removes dialog
 * 1, so the next showDialog(1) builds the list afresh.
 */
package hk.garlevel.coocall.actrecharge;

import android.view.View;
import android.widget.AdapterView;

import hk.garlevel.coocall.R;

// 金额选择对话框列表项相应事件
final class AmountPickListener implements AdapterView.OnItemClickListener {

    // owner
    private RechargeChildActvity activity;

    AmountPickListener(RechargeChildActvity ac) {
        this.activity = ac;
    }


    // 选择列表项事件处理
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        String[] data = null;
        // This mapping and its default must match onCreateDialog, or position would index a
        // different list. An unlisted cardType, such as 0, falls back to the mobile list in both
        // places.
        int moneyResId = R.array.rchMoneyMobile;
        switch (activity.cardType) {
            case 1:
                moneyResId = R.array.rchMoneyMobile;
                break;
            case 3:
                moneyResId = R.array.rchMoneyDx;
                break;
            case 2:
                moneyResId = R.array.rchMoneyUni;
                break;
            case 4:
                moneyResId = R.array.rchMoneyUcall;
                break;
            case 5:
                moneyResId = R.array.rchMoneyApliy;
                break;
        }
        data = activity.getResources().getStringArray(moneyResId);

        // position indexes the same array the adapter shows. For example, the third row gives
        // data[2].
        String inputText = data[position];
        activity.amountView.setText(inputText);// 选择金额
        activity.removeDialog(1);// 充值金额选择对话框
    }
}
