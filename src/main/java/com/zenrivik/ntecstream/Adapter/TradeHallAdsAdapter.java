/*
 * Binds each Vstream to a trade-hall grid cell showing its trade_name and an image decoded from
 * the base64 text in trade_icon. It uses the grid_image_trade_hall_ads and
 * grid_text_trade_hall_ads view ids.
 */
package com.zenrivik.ntecstream.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivik.ntecstream.Model.Vstream;
import com.zenrivik.ntecstream.R;

import java.util.List;

public class TradeHallAdsAdapter extends ArrayAdapter<Vstream> {
    private Context mContext;
    private int resourceLayout;

    ImageView grid_image;
    TextView grid_text_tv;

    List<Vstream> tradeAds_data;

    String tradeImageData,title;



    public TradeHallAdsAdapter(Context context, int resource, List<Vstream> vstream_data) {
        super(context, resource, vstream_data);
        this.resourceLayout = resource;
        this.mContext = context;
        this.tradeAds_data = vstream_data;


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(resourceLayout, null);
        }
        // Read from the list given to the constructor, which the base ArrayAdapter also holds.
        Vstream vstream = tradeAds_data.get(position);

        if (vstream != null) {
            grid_image = convertView.findViewById(R.id.grid_image_trade_hall_ads);
            grid_text_tv = convertView.findViewById(R.id.grid_text_trade_hall_ads);

            // The cell is filled only when the layout contains the trade-hall text view.
            if (grid_text_tv != null) {
                String trade_name = vstream.trade_name;
                grid_text_tv.setText(trade_name);
                tradeImageData = vstream.trade_icon;


                // Malformed base64 throws IllegalArgumentException. Undecodable image bytes yield
                // a null bitmap, which leaves the image view empty.
                byte[] bytesData = Base64.decode(tradeImageData, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(bytesData, 0, bytesData.length);
                grid_image.setImageBitmap(decodedByte);


            }

        }

        return convertView;
    }
}
