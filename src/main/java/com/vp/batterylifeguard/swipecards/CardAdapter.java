/*
 * Array adapter for flash screen cards. For each position it reuses the recycled view when one is
 * given, or else inflates the layout passed to the constructor. It then fills the health,
 * percentage and temperature text views from the CardItem at that position.
 */
package com.vp.batterylifeguard.swipecards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sigma.apps.batteryvoicealert.R;

import java.util.List;

/**
 * Inflates the card layout for each item and binds its three texts.
 */
public class CardAdapter extends ArrayAdapter<CardItem> {

    private int layoutId;

    public CardAdapter(Context context, int layoutId, List<CardItem> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View card = convertView;
        // Reusing convertView avoids a fresh inflate. Either way the layout must contain
        // card_health, card_percentage and card_temperature, or the lookups below return null.
        if (card == null) {
            card = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        CardItem item = getItem(position);
        ((TextView) card.findViewById(R.id.card_health)).setText(item.getHealth());
        ((TextView) card.findViewById(R.id.card_percentage)).setText(item.getPercentage());
        ((TextView) card.findViewById(R.id.card_temperature)).setText(item.getTemperature());
        return card;
    }
}
