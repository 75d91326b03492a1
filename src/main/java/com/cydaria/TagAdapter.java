/*
 * Adapter that turns an array of strings into tappable tag views for YouTubeArtistsActivity, one
 * view per array entry.
 */
package com.cydaria;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import freemusic.player.R;

import app.ui.handlers.TrackMenuClickListener;

import adapter.ItemAdapter;

public final class TagAdapter extends ItemAdapter<String[]> {
   public final String[] tags;
   public final LayoutInflater inflater;
   public final YouTubeArtistsActivity activity;

   public TagAdapter(String[] tags, LayoutInflater inflater, YouTubeArtistsActivity activity) {
      super(tags);
      this.tags = tags;
      this.inflater = inflater;
      this.activity = activity;
   }

   public View createView(int position, ViewGroup parent) {
      View view = this.inflater.inflate(R.layout.tag_layout, parent, false);
      TextView tagTextView = (TextView)view.findViewById(R.id.tagTextView);
      // The text comes from the base class's items, while the count and the click listener use
      // tags; both are built from the same constructor argument.
      tagTextView.setText(this.items[position]);
      // The listener receives the whole array plus this position, rather than the single string.
      tagTextView.setOnClickListener(new TrackMenuClickListener(this.tags, position, this.activity, 0));
      return view;
   }

   public int getItemCount() {
      return this.tags.length;
   }
}
