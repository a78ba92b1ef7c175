/*
 * Fills a grid with one image per drawable resource id, taken from the list given to the
 * constructor.
 */
package com.elrolix.pictures.box.fake;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elrolix.pictures.box.R;

import java.util.List;

public class fakeAdapter  extends BaseAdapter {
    private List<Integer> drawables;
    AppCompatActivity context;
    public fakeAdapter(AppCompatActivity context, List<Integer> drawables) {
        this.drawables = drawables;
        this.context = context;
    }
    @Override
    public int getCount() {
        return  drawables.size();
    }
    @Nullable
    @Override
    public Object getItem(int i) {
        // getItem and getItemId return null and 0 for every position; only getCount and getView
        // use the list.
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Nullable
    @Override
    public View getView(int i, @Nullable View view, ViewGroup viewGroup) {
        // A recycled view is reused and only its img image is replaced, so each call still shows
        // the drawable for position i.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item, viewGroup, false);
        }
        ImageView imageView = view.findViewById(R.id.img);
        imageView.setImageDrawable(context.getResources().getDrawable(drawables.get(i)));
        return view;
    }

}
