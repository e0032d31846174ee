/*
 * Renders each Vstream day as a button labelled with its day number and date, coloured by its
 * position in the list. Tapping a button opens TestVideoActivity with that day's title, stream
 * URL, hall id, date and stream id. Dates are re-formatted from yyyy-MM-dd to dd-MMM-yyyy, falling
 * back to the raw string when parsing fails. The supporting text views are filled but hidden, so
 * only the button shows.
 */
package com.zenrivik.ntecstream.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrivik.ntecstream.Model.Vstream;
import com.zenrivik.ntecstream.R;
import com.zenrivik.ntecstream.TestVideoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CustomConfDateAdapter extends ArrayAdapter<Vstream> {
    private Context mContext;
    private int resourceLayout;
    TextView day_number_tv, conf_date_tv, vstream_id_tv,vimeo_url_tv;
    Button conf_date_btn;
    List<Vstream> conf_data;
    /**
     * strDate and title hold the last formatted date and title and are overwritten on each bind or
     * tap.
     */
    String strDate,title;


    public CustomConfDateAdapter(Context context, int resource, List<Vstream> vstream_data) {
        super(context, resource, vstream_data);
        this.resourceLayout = resource;
        this.mContext = context;
        this.conf_data = vstream_data;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(resourceLayout, null);
        }
        Vstream vstream = conf_data.get(position);

        if (vstream != null) {
            conf_date_btn = convertView.findViewById(R.id.conf_date_btn);
            day_number_tv = convertView.findViewById(R.id.day_number_tv);
            conf_date_tv = convertView.findViewById(R.id.conf_date_tv);
            vstream_id_tv = convertView.findViewById(R.id.vstream_id_tv);
            vimeo_url_tv = convertView.findViewById(R.id.vimeo_url);

            // The row is filled only when the inflated layout contains the button.
            if (conf_date_btn != null) {
                int day_number = vstream.day_number,vstream_id = vstream.vstream_id;
                String conf_date = vstream.conf_date, vimeo_url = vstream.vimeo_url;

                day_number_tv.setText(String.valueOf(day_number));
                conf_date_tv.setText(conf_date);
                vstream_id_tv.setText(String.valueOf(vstream_id));
                vimeo_url_tv.setText(vimeo_url);

                // These views carry the row's values but are never shown.
                vimeo_url_tv.setVisibility(View.GONE);vstream_id_tv.setVisibility(View.GONE);
                day_number_tv.setVisibility(View.GONE);conf_date_tv.setVisibility(View.GONE);

                String sourceFormat = "yyyy-MM-dd";
                String targetFormat = "dd-MMM-yyyy";
                // Both formats use the device's default locale, so the three-letter month name
                // follows the device language.
                SimpleDateFormat source_sdf = new SimpleDateFormat(sourceFormat);
                SimpleDateFormat target_sdf = new SimpleDateFormat(targetFormat);
                try {
                    Date source_date = source_sdf.parse(conf_date);
                    System.out.println(target_sdf.format(source_date));
                    strDate = target_sdf.format(source_date);

                } catch (ParseException e) {
                    e.printStackTrace();
                    // On a parse failure the label shows the date string unchanged.
                    strDate = conf_date;
                }

                // Example: day_number 2 with an unparseable conf_date "TBD" gives "Day 2 TBD".
                conf_date_btn.setText("Day " + String.valueOf(day_number) + " " + strDate);

            }

            // Colour by position: 0 is green, other even positions purple, odd multiples of 3
            // amber, and the rest take the last branch. Positions 0 to 6 give green, last, purple,
            // amber, purple, last, purple. Even positions never reach the third test, so its odd
            // check always holds there.
            if (position == 0) {
                // setBackground exists only from API 16; older versions use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    conf_date_btn.setBackgroundDrawable(ContextCompat
                            .getDrawable(getContext(), R.drawable.drawable_green_gradient));
                } else {
                    conf_date_btn.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_green_gradient));
                }
            } else if (position % 2 == 0) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    conf_date_btn.setBackgroundDrawable(ContextCompat
                            .getDrawable(getContext(), R.drawable.drawable_purple_gradient));
                } else {
                    conf_date_btn.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_purple_gradient));
                }
            }else if (position % 3 == 0  && position %2 != 0) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    conf_date_btn.setBackgroundDrawable(ContextCompat
                            .getDrawable(getContext(), R.drawable.drawable_amber_gradient));
                } else {
                    conf_date_btn.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_amber_gradient));
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    conf_date_btn.setBackgroundDrawable(ContextCompat
                            .getDrawable(getContext(), R.drawable.drawable_red_gradient));
                } else {
                    // From API 16 this branch sets the animation-list drawable, while older
                    // versions get the red gradient.
                    conf_date_btn.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_gradient_animation_list));
                }
            }

        }
        // The list entry is read again at tap time through position, so the values come from
        // whatever the list holds at that moment.
        conf_date_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String date_conf = conf_data.get(position).conf_date,vimeo_url_new = conf_data.get(position).vimeo_url;
                int day_number_new = conf_data.get(position).day_number,
                        hall_id = conf_data.get(position).hall_id;
                String hall_new = conf_data.get(position).hall;
                int vstream_id_new = conf_data.get(position).vstream_id;

                String targetFormat = "dd-MMM-yyyy";
                String sourceFormat = "yyyy-MM-dd";
                SimpleDateFormat source_sdf = new SimpleDateFormat(sourceFormat);
                SimpleDateFormat target_sdf = new SimpleDateFormat(targetFormat);
                String strDate_new=null;

                try {
                    Date source_date = source_sdf.parse(date_conf);
                    System.out.println(target_sdf.format(source_date));
                    strDate_new = target_sdf.format(source_date);

                    // Unlike the button label, the title adds a colon and the hall name; for day 1
                    // in hall "A" it reads "Day 1: A " followed by the date.
                    title = "Day " + String.valueOf(day_number_new) + ": " + hall_new + " " + strDate_new;
                    System.out.print("Title   " + title);

                } catch (ParseException e) {
                    e.printStackTrace();
                    title = "Day " + String.valueOf(day_number_new) + ": " + hall_new + " " + date_conf;
                }

                // The receiving activity must read the extras by these same key names.
                Intent intent = new Intent(getContext(), TestVideoActivity.class);
                intent.putExtra("title",title);
                intent.putExtra("vstream_url",vimeo_url_new);
                intent.putExtra("hall_id",hall_id);
                intent.putExtra("conf_date",date_conf);
                intent.putExtra("vstream_id",vstream_id_new);
                getContext().startActivity(intent);

            }
        });
        return convertView;
    }
}
