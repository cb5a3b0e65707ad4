/*
 * Fills list rows from Proverb objects. Each row shows an optional icon looked up by drawable
 * name, the number, and the HTML text in tapVietFont, with the number and text at the proverb's
 * text size. Rows passed in as convertView are reused after an AQuery is bound to them again.
 */
package org.zalbetro.cadao;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;

public final class ProverbAdapter extends ArrayAdapter<Proverb> {

    private final int layoutId;

    public ProverbAdapter(Context context, int layoutId) {
        // The resource id of 0 goes unused, because bindView inflates layoutId itself.
        super(context, 0);
        this.layoutId = layoutId;
    }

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
        // Binding a new AQuery on each call keeps the id lookups within this row.
        query = new AQuery(view);
        return view;
    }

    private void loadIcon(Context context, String iconName, ImageView icon) {
        try {
            // A failure here is only logged, which leaves whatever image the view already held.
            icon.setImageResource(context.getResources()
                    .getIdentifier(iconName, "drawable", context.getPackageName()));
        } catch (Exception e) {
            Log.d("setImage", e.toString());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // initializing variables
        View view = bindView(convertView);
        Proverb proverb = getItem(position);

        // The literal "@null" marks a proverb without an icon.
        if (!proverb.getIcon().equals("@null")) {
            // set icon
            ImageView imgIcon = query.id(R.id.proverb_icon).getImageView();
            loadIcon(imgIcon.getContext(), proverb.getIcon(), imgIcon);
        } else {
            // A recycled row may still hold another proverb's icon.
            query.id(R.id.proverb_icon).getImageView().setImageDrawable(null);
        }

        // set number
        query.id(R.id.proverb_number).text(proverb.getNumber()).textSize(proverb.getTextSize());

        // set data
        final Spanned text = Html.fromHtml(proverb.getText());
        // The number and text are resized on every bind, because a recycled row keeps the previous
        // proverb's size.
        query.id(R.id.proverb_data).text(text).textSize(proverb.getTextSize()).typeface(FontManager.getInstance().tapVietFont);

        return view;
    }

}
