/*
 * Fills list rows from Entry objects. Each row gets a drawable looked up by name, plus an HTML
 * title and description drawn in FontManager's tapVietFont at the entry's text size. A row is
 * reused when the list passes a convertView. A blank title or description is hidden with GONE
 * rather than shown empty.
 */
package org.zalbetro.cadao;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;

public final class EntryAdapter extends ArrayAdapter<Entry> {

    private final int layoutId;

    public EntryAdapter(Context context, int layoutId) {
        // The resource id of 0 goes unused, because bindView inflates layoutId itself.
        super(context, 0);
        this.layoutId = layoutId;
    }

    /**
     * bindView resets this for every row, so it always targets the view being filled.
     */
    private AQuery query;

    /**
     * Use this method to bind view
     */
    private View bindView(View convertView) {
        View view = convertView;
        if (view == null) {
            // Inflate view if necessary
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutId, null);
        }
        // A new AQuery is made on each call, so the id lookups that follow search only this row,
        // including a recycled one.
        query = new AQuery(view);
        return view;
    }

    private void loadIcon(Context context, String iconName, ImageView icon) {
        try {
            int resId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            // getIdentifier returns 0 instead of throwing when no drawable has that name.
            icon.setImageResource(resId != 0 ? resId : R.mipmap.ic_launcher);
        } catch (Exception e) {
            // Any lookup failure also falls back to the launcher icon, so the row's previous image
            // is always replaced.
            icon.setImageResource(R.mipmap.ic_launcher);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // initializing variables
        View view = bindView(convertView);
        Entry entry = getItem(position);

        // set icon
        ImageView imgIcon = query.id(R.id.entry_icon).getImageView();
        loadIcon(imgIcon.getContext(), entry.getIcon(), imgIcon);

        // set title
        if (entry.getTitle().isEmpty()) {
            query.id(R.id.entry_title).visibility(View.GONE);
        } else {
            // visible() is needed because a recycled row may have had this view set to GONE for an
            // entry with a blank title.
            query.id(R.id.entry_title).visible()
                    .text(Html.fromHtml(entry.getTitle()))
                    .textSize(entry.getTextSize())
                    .typeface(FontManager.getInstance().tapVietFont);
        }

        // set description
        if (entry.getDescription().isEmpty()) {
            query.id(R.id.entry_description).visibility(View.GONE);
        } else {
            query.id(R.id.entry_description).visible()
                    .text(Html.fromHtml(entry.getDescription()))
                    .textSize(entry.getTextSize())
                    .typeface(FontManager.getInstance().tapVietFont);
        }

        return view;
    }

}
