package com.jallerix.apptexturesminecraft.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

// The tags list: one row_tags_main row a tag
public class CategoriasAdapter extends ArrayAdapter<String> {

    public CategoriasAdapter(Context context, int resource, List<String> categories) {
        super(context, resource, categories);
    }
}
