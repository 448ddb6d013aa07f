/*
 * Supplies rows for a ContactActivity's contact list. Each call reads the activity's contacts and
 * selectedPosition, so a notify after the activity changes them redraws the list. Each row shows a
 * highlighted name and number and an area looked up from the number. A section letter appears only
 * when the row's first sort letter differs from the previous row's. The selected row gets a gray
 * background, a white name, an extra panel and no call icon. Clicks on every row's call area go to
 * one shared listener, which tells rows apart by the position stored in that view's tag.
 */
package hk.garlevel.coocall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.garlevel.ucall.data.ContactItem;
import hk.garlevel.ucall.helper.PhoneAreaLookup;

final class ContactListAdapter extends BaseAdapter {
  /**
   * The adapter keeps no copy of the contact list and reads it through this reference on every
   * call.
   */
  final ContactActivity activity;

  private LayoutInflater inflater;

  /**
   * One instance serves every row's call area. getView stores the row position in that view's tag
   * on each bind.
   */
  private View.OnClickListener itemClickListener = new ContactItemClickListener(this);

  public ContactListAdapter(ContactActivity activity) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
    // Calls the activity's buildLetterIndex once, at construction. Later changes to the contacts
    // do not trigger it again from this adapter.
    activity.buildLetterIndex();
  }

  @Override
  public final int getCount() {
    // A null list gives zero rows instead of an error.
    return activity.contacts != null ? activity.contacts.size() : 0;
  }

  @Override
  public final Object getItem(int position) {
    return activity.contacts != null ? activity.contacts.get(position) : null;
  }

  @Override
  public final long getItemId(int position) {
    // The position itself is the id, so an id moves with its row when the list changes.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup viewGroup) {
    ContactViewHolder viewHolder = null;
    // Inflates a row only when no recycled view is given. The holder saves the child lookups in
    // the view's tag. The shared call listener is attached only here because it is the same for
    // every row.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.contact_list_item, null);
      viewHolder = new ContactViewHolder();
      viewHolder.dividerLine = convertView.findViewById(R.id.line);
      viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.relative);
      viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.img_icon);
      viewHolder.letterText = (TextView) convertView.findViewById(R.id.txt_letter);
      viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
      viewHolder.numberText = (TextView) convertView.findViewById(R.id.txt_connum);
      viewHolder.areaText = (TextView) convertView.findViewById(R.id.txt_area);
      viewHolder.callImage = (ImageView) convertView.findViewById(R.id.img_call);
      viewHolder.otherLayout = (LinearLayout) convertView.findViewById(R.id.linear_other);
      viewHolder.callLayout = (LinearLayout) convertView.findViewById(R.id.linear_call);
      convertView.setTag(viewHolder);
      viewHolder.callLayout.setOnClickListener(itemClickListener);
    } else {
      viewHolder = (ContactViewHolder) convertView.getTag();
    }
    viewHolder.rootLayout.setBackgroundColor(activity.selectedPosition == position ? activity
        .getResources().getColor(R.color.contactgray) : activity.getResources().getColor(
        R.color.fulltransparent));
    // A new listener is created on each bind because it captures this row's position. A recycled
    // view would otherwise keep the position it had before.
    viewHolder.rootLayout.setOnClickListener(new ContactItemSelectListener(this, position));
    viewHolder.otherLayout.setVisibility(activity.selectedPosition == position ? View.VISIBLE
        : View.GONE);
    viewHolder.otherLayout.setOnClickListener(null);
    // Set on every bind because recycled views move between positions. The shared call listener
    // reads this tag.
    viewHolder.callLayout.setTag(position);
    if (activity.contacts != null) {
      ContactItem item = activity.contacts.get(position);
      String area = PhoneAreaLookup.lookupArea(item.getPhoneNumber());
      // An empty or "-1" result counts as no area: the label is hidden and its text set to 未知.
      if (!"".equals(area) && !"-1".equals(area)) {
        viewHolder.areaText.setVisibility(View.VISIBLE);
      } else {
        area = "未知";
        viewHolder.areaText.setVisibility(View.GONE);
      }
      viewHolder.areaText.setText(area);
      viewHolder.callImage.setVisibility(activity.selectedPosition == position ? View.GONE
          : View.VISIBLE);
      viewHolder.nameText.setTextColor(activity.selectedPosition == position ? activity
          .getResources().getColor(R.color.white) : activity.getResources().getColor(
          R.color.textHighLight));
      // A contact with an empty name shows its number in the name field, without highlighting.
      if (item.getName().length() > 0) {
        viewHolder.nameText.setText(ContactActivity.highlight(item.getName(),
            item.getNameMatchStart(), item.getNameMatchEnd()));
      } else {
        viewHolder.nameText.setText(item.getPhoneNumber());
      }
      viewHolder.numberText.setText(ContactActivity.highlight(item.getPhoneNumber(),
          item.getPhoneMatchStart(), item.getPhoneMatchEnd()));
      // The special avatar appears only when the row is at position 0 and its name matches
      // exactly. The same name at another position gets the normal icon.
      if ("免费客服".equals(item.getName()) && position == 0) {
        viewHolder.avatarImage.setImageResource(R.drawable.contact_img_ucall);
      } else {
        viewHolder.avatarImage.setImageResource(R.drawable.contact_img_icon);
      }
      char firstLetter = ' ';
      // The section letter comes from the sort key. When the key is null or empty, it falls back
      // to the first character of the phone number.
      String prevSbLetter = item.getSortKey();
      if (prevSbLetter != null && prevSbLetter.length() != 0) {
        firstLetter = prevSbLetter.charAt(0);
      } else {
        firstLetter = item.getPhoneNumber().toString().charAt(0);
      }
      char prevLetter = ' ';
      // At position 0, prevLetter stays ' '. That never equals a letter from a to z or '#', so the
      // first row always shows a header. A previous row with an empty sort key counts as '#'.
      if (position > 0) {
        String prevLetter2 = activity.contacts.get(position - 1).getSortKey();
        if (prevLetter2 != null && prevLetter2.length() > 0) {
          prevLetter = prevLetter2.charAt(0);
        }
        // Rows outside a-z share one "#" header, whatever their first characters are.
        prevLetter = (prevLetter >= 'a' && prevLetter <= 'z') ? prevLetter : '#';
      }
      // Only lowercase a to z count as letters. A key starting with an uppercase letter, a digit
      // or anything else maps to '#'.
      firstLetter = (firstLetter >= 'a' && firstLetter <= 'z') ? firstLetter : '#';
      // Show the section header only when the first letter changes
      if (firstLetter != prevLetter) {
        // Example: a row keyed "amy" after "zoe" shows "A". A row keyed "13800" after "zoe" shows
        // "#". The next "#" row after that shows no header.
        String sbLetter = firstLetter + "";
        sbLetter = (firstLetter >= 'a' && firstLetter <= 'z') ? sbLetter : "#";
        sbLetter = sbLetter.toUpperCase();
        // The letter and the divider line are always shown or hidden together.
        viewHolder.letterText.setVisibility(View.VISIBLE);
        viewHolder.letterText.setText(sbLetter);
        viewHolder.dividerLine.setVisibility(View.VISIBLE);
      } else {
        viewHolder.letterText.setVisibility(View.GONE);
        viewHolder.dividerLine.setVisibility(View.GONE);
      }
    }
    return convertView;
  }
}
