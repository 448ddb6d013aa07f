/*
 * Binds the activity's callLogs list to call_log_item rows and reuses row views through a
 * ListItemViewHolder kept in each view's tag. The adapter keeps no data of its own: count and
 * items read activity.callLogs on every call, and the open row lives in activity.openRow.
 * CallLogItemSelectListener changes openRow and then calls notifyDataSetChanged, so every visible
 * row binds again. Each bind attaches new listeners that carry the row's position or entry,
 * because a recycled view can show a different row on every bind.
 */
package hk.garlevel.coocall;

import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.garlevel.ucall.data.CallLogEntry;
import hk.garlevel.ucall.helper.PhoneAreaLookup;

import java.util.Date;

/**
 * Rows of the call log tab. A tap on a row opens its actions (call, SMS, save as contact, delete);
 * the open row is activity.openRow, -1 for none.
 */
final class CallLogAdapter extends BaseAdapter {
  /**
   * Package-visible so the row listeners can reach openRow and callLogs through the adapter.
   */
  final CallLogActivity activity;

  private LayoutInflater inflater;

  CallLogAdapter(CallLogActivity activity) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
  }

  @Override
  public final int getCount() {
    // A null list counts as empty, so no rows show before the first load.
    return activity.callLogs != null ? activity.callLogs.size() : 0;
  }

  @Override
  public final Object getItem(int position) {
    return activity.callLogs != null ? activity.callLogs.get(position) : null;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup viewGroup) {
    ListItemViewHolder holder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.call_log_item, null);
      holder = new ListItemViewHolder();
      holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.relative);
      holder.iconImage = (ImageView) convertView.findViewById(R.id.img_icon);
      holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
      holder.numberText = (TextView) convertView.findViewById(R.id.txt_connum);
      holder.areaText = (TextView) convertView.findViewById(R.id.txt_area);
      holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
      holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.linear_action);
      holder.callLayout = (LinearLayout) convertView.findViewById(R.id.linear_call);
      holder.smsLayout = (LinearLayout) convertView.findViewById(R.id.linear_sms);
      holder.contactLayout = (LinearLayout) convertView.findViewById(R.id.linear_contact);
      holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.linear_delete);
      convertView.setTag(holder);
      // The call action finds its row through the tag, which is set on every bind.
      holder.callLayout.setOnClickListener(activity.itemClickListener);
    } else {
      holder = (ListItemViewHolder) convertView.getTag();
    }
    // This read has no null check; getView runs only for positions below getCount, and getCount is
    // 0 while the list is null.
    CallLogEntry entry = activity.callLogs.get(position);
    // Only the row whose position equals openRow gets the gray background and the visible action
    // bar; with openRow at -1 every row is closed.
    boolean open = activity.openRow == position;
    holder.rootLayout.setBackgroundColor(activity.getResources().getColor(
        open ? R.color.contactgray : R.color.fulltransparent));
    // A new listener on each bind, so a recycled view toggles the position it shows now and not
    // the one it was first made for.
    holder.rootLayout.setOnClickListener(new CallLogItemSelectListener(this, position));
    holder.actionLayout.setVisibility(open ? View.VISIBLE : View.GONE);
    holder.callLayout.setTag(position);
    holder.smsLayout.setOnClickListener(new SendSmsClickListener(this, entry));
    holder.contactLayout.setOnClickListener(new AddContactClickListener(activity, entry.getNumber()));
    holder.deleteLayout.setOnClickListener(new ConfirmDeleteListener(this, holder, entry));

    // CallLog.Calls types: 1 incoming, 3 missed, anything else outgoing.
    holder.iconImage.setImageResource(entry.getType() == CallLog.Calls.INCOMING_TYPE
        ? R.drawable.call_log_img_in : entry.getType() == CallLog.Calls.MISSED_TYPE
        ? R.drawable.call_log_img_missed : R.drawable.call_log_img_out);
    // An empty name falls back to the number, so an unnamed caller shows the number in both text
    // views.
    holder.nameText.setText(entry.getName().length() > 0 ? entry.getName() : entry.getNumber());
    holder.numberText.setText(entry.getNumber());
    String area = PhoneAreaLookup.lookupArea(entry.getNumber());
    holder.areaText.setText(area);
    // GONE rather than INVISIBLE, so a number with no known area leaves no blank line in the row.
    holder.areaText.setVisibility("".equals(area) || "-1".equals(area) ? View.GONE : View.VISIBLE);
    String time = activity.dateFormat.format(new Date(entry.getDate()));
    // Duration is split into minutes and seconds: 125 gives "  2分05秒" after the date, and a call
    // of 0 seconds shows the date alone.
    if (entry.getDuration() > 0) {
      time += String.format("  %d\u5206%02d\u79d2", entry.getDuration() / 60, entry.getDuration() % 60); // 分 秒
    }
    holder.timeText.setText(time);
    return convertView;
  }
}
