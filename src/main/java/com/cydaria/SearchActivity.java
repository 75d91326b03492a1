/*
 * Provides a search screen whose box fetches live suggestions and sends queries to YouTube results
 * in the browser. Each text change encodes the text onto a suggestions URL and queues a Volley
 * JSON array request. Each reply becomes up to ten rows in a MatrixCursor, shown through a
 * CursorAdapter in the SearchView drop-down. Submitting, tapping a suggestion or tapping a sample
 * tag opens a YouTube results URL. Other rows open music or playlist results, or hand the current
 * query to MainActivity as a filter, and the shared searchView field ties these listeners
 * together.
 */
package com.cydaria;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.m;
import com.android.volley.toolbox.JsonArrayRequest;
import com.cydaria.f.AppInfo;
import com.cydaria.f.DisplayUtils;
import com.cydaria.f.IntentUtils;
import com.cydaria.f.StringUtils;
import com.cydaria.gui.ToastUtils;
import com.cydaria.gui.layout.TagLayout;
import com.cydaria.gui.layout.TagLayoutAdapter;
import com.cydaria.gui.mediabrowser.MediaBrowserFragment;
import com.squareup.picasso.Picasso;

import freemusic.player.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchActivity extends AppCompatActivity {

    /**
     * Passed to m.b along with the request error text.
     */
    static final String TAG = "SearchActivity";
    /**
     * Found in onCreate; the suggestion, submit and button listeners below read its current query
     * or change it.
     */
    SearchView searchView;
    /**
     * Fed to the TagLayout at the end of onCreate, one tag per entry.
     */
    String[] sampleQueries = new String[]{
        "Camila Cabello Havana",
                "Demi Lovato",
                "Christmas Music",
                "Look What You Made Me Do",
                "Taylor Swift",
                "Ed Sheeran",
                "Kendrick Lamar"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        DisplayUtils.applyWindowStyle(this, true);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) findViewById(R.id.search_view);
        if (null != searchView) {
            // Ties the view to the searchable configuration registered for this activity's
            // component.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            styleSearchView();

            searchView.setFocusable(true);
            // Expanded and focused at once so the user can type without first tapping the search
            // icon.
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();

            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionClick(int position) {
                    // This cursor is the MatrixCursor built in onResponse, so column 0 holds the
                    // _id and column 1 the suggestion text.
                    Cursor cursor = searchView.getSuggestionsAdapter().getCursor();

                    // The cursor must be moved first so that getString reads the clicked row.
                    cursor.moveToPosition(position);

                    String suggestion = cursor.getString(1);
                    searchYoutube(suggestion);

                    // Returning true marks the click as handled, so SearchView applies no default
                    // action of its own.
                    return true;
                }

                @Override
                public boolean onSuggestionSelect(int position) {
                    return false;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false below leaves SearchView's own submit handling in place as
                    // well.
                    searchYoutube(query);

                    return false;
                }

                @Override
                public boolean onQueryTextChange(final String newText) {
                    // Empty text sends no request and leaves whatever adapter is already set.
                    if (!StringUtils.isEmpty(newText)) {

                        String input = newText;

                        // Carriage returns are dropped before URL encoding; for example "Ed
                        // Sheeran" becomes "Ed+Sheeran" and "R&B" becomes "R%26B".
                        input = input.replace("\r", "");
                        input = encodeQuery(input);

                        // The encoded text is the last part of the URL, so AppInfo's prefix must
                        // end where the query value begins.
                        String url = AppInfo.getSuggestionsUrl() + input;

                        JsonArrayRequest jsonObjReq = new JsonArrayRequest(url,
                                new Response.Listener<JSONArray>() {
                                    @Override
                                    public void onResponse(JSONArray response) {
                                        // newText is the text that triggered this request; if the
                                        // box has changed since, this late reply is dropped so it
                                        // cannot overwrite suggestions for newer text.
                                        if (!newText.equals(searchView.getQuery().toString())) return;
                                        try {
                                            // The element at index 1 of the reply holds the
                                            // suggestion list.
                                            JSONArray jsonArray = (JSONArray) response.get(1);
                                            // At most ten suggestions are kept; isNull is true for
                                            // indexes past the end of the list, so a shorter list
                                            // leaves null slots.
                                            String[] suggestions = new String[10];

                                            for (int i = 0; i < 10; i++) {
                                                if(!jsonArray.isNull(i)) {
                                                    suggestions[i] = jsonArray.get(i).toString();
                                                }
                                            }

                                            // CursorAdapter needs a column named _id, so one is
                                            // added beside the text.
                                            String[] columnNames = {"_id", "suggestion"};

                                            MatrixCursor cursor = new MatrixCursor(columnNames);

                                            // Ids count only non-null entries, so rows are
                                            // numbered 0, 1, 2 and so on with no gaps even when
                                            // the source had null slots.
                                            int _idCount = 0;
                                            for (String suggestion : suggestions) {
                                                if (suggestion != null) {
                                                    String[] row = new String[2];
                                                    row[0] = Integer.toString(_idCount++);
                                                    row[1] = suggestion;
                                                    cursor.addRow(row);
                                                }
                                            }

                                            // A new adapter is built for each reply; autoRequery
                                            // is off, and the MatrixCursor holds fixed in-memory
                                            // rows.
                                            CursorAdapter adapter = new CursorAdapter(getApplicationContext(), cursor, false) {
                                                @Override
                                                public View newView(Context context, Cursor cursor, ViewGroup parent) {
                                                    View v = LayoutInflater.from(context).inflate(R.layout.search_suggestion_list_item, parent, false);

                                                    ImageView history = (ImageView) v.findViewById(R.id.history_indicator);

                                                    // Each row shows the search icon, loaded through
                                                    // Picasso and tinted gray.
                                                    Picasso.with(context).load(R.drawable.ic_search_white_18dp).into(history);
                                                    history.setColorFilter(ContextCompat.getColor(context, R.color.gray));

                                                    return v;
                                                }

                                                @Override
                                                public void bindView(View view, Context context, Cursor cursor) {
                                                    final TextView suggestView = (TextView) view.findViewById(R.id.suggest);
                                                    final ImageView putInSearchBox = (ImageView) view.findViewById(R.id.put_in_search_box);

                                                    // getColumnIndexOrThrow fails at once if the
                                                    // suggestion column is missing, rather than reading
                                                    // the wrong column.
                                                    suggestView.setText(cursor.getString(cursor.getColumnIndexOrThrow("suggestion")));

                                                    suggestView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // Passing true submits, which routes through
                                                            // onQueryTextSubmit and so opens the YouTube search;
                                                            // clearFocus then takes focus from the box.
                                                            searchView.setQuery(suggestView.getText(), true);
                                                            searchView.clearFocus();
                                                        }
                                                    });

                                                    putInSearchBox.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // Fills the box without submitting; the text change
                                                            // fires onQueryTextChange, which fetches suggestions
                                                            // for the new text.
                                                            searchView.setQuery(suggestView.getText(), false);
                                                        }
                                                    });
                                                }
                                            };

                                            // Replaces the previous adapter, so the drop-down
                                            // shows only this reply's rows.
                                            searchView.setSuggestionsAdapter(adapter);
                                        } catch (JSONException e) {
                                            // A malformed reply is logged and the previous
                                            // suggestions stay in place.
                                            ErrorLogger.log(e);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                m.b(TAG, "Error: " + error.getMessage());

                                // With no connection a localized message is shown; otherwise
                                // Volley's own error message is toasted.
                                if (!com.cydaria.f.NetworkUtils.isConnected(SearchActivity.this)) {
                                    ToastUtils.show(SearchActivity.this, R.string.msg_no_connection_required);
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // Queued through the BaseApplication instance; each non-empty text change
                        // sends its own request.
                        BaseApplication.getInstance().addToRequestQueue(jsonObjReq);
                    }
                    // Returning false lets SearchView also apply its own handling of the change.
                    return false;
                }
            });

            // search_src_text is the text field inside the SearchView, and its drop-down lists the
            // suggestions.
            final AutoCompleteTextView searchAutoComplete = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);

            // The anchor id comes from the text field; if no view is found for it, the width
            // adjustment is skipped.
            final View anchor = searchView.findViewById(searchAutoComplete.getDropDownAnchor());
            if (anchor != null) {
                // Stretch the suggestion drop-down across the screen with equal side margins
                anchor.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        final int[] pos = new int[2];
                        anchor.getLocationOnScreen(pos);
                        // Left edge of the drop-down on screen: the anchor's x position plus the
                        // field's horizontal drop-down offset.
                        int offset = pos[0] + searchAutoComplete.getDropDownHorizontalOffset();

                        Rect displayRect = new Rect();
                        getWindowManager().getDefaultDisplay().getRectSize(displayRect);
                        int dropDownWidth = displayRect.width();

                        // Example: a 1080-pixel-wide display with the drop-down starting at x=40
                        // gives a width of 1080 - 80 = 1000.
                        searchAutoComplete.setDropDownWidth(dropDownWidth - (offset * 2));
                        // Re-anchors the drop-down to the text field itself; this listener runs
                        // again on each later layout change of the anchor.
                        searchAutoComplete.setDropDownAnchor(R.id.search_src_text);
                    }
                });
            }
        }

        // These three rows are used without null checks, so the layout must contain them.
        LinearLayout searchMusic = (LinearLayout) findViewById(R.id.search_music_on_youtube_layout);
        LinearLayout searchPlaylist = (LinearLayout) findViewById(R.id.search_playlist_on_youtube_layout);
        LinearLayout searchFileManager = (LinearLayout) findViewById(R.id.search_tracks_on_player);

        // The sp parameter restricts the YouTube results to playlists
        searchMusic.setOnClickListener(createYoutubeClickListener("https://m.youtube.com/results?search_query="));
        searchPlaylist.setOnClickListener(createYoutubeClickListener("https://m.youtube.com/results?sp=EgIQA1AU&search_query="));
        searchFileManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity on its media browser: parentTag names MediaBrowserFragment,
                // and filter carries the current query text, which may be empty.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("parentTag", MediaBrowserFragment.class.getSimpleName());
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, removes activities
                // above it and delivers this intent to it instead of making a new instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("filter", searchView.getQuery().toString());
                startActivity(intent);
            }
        });


        TagLayout tl = (TagLayout) findViewById(R.id.sf_tag_layout);
        final LayoutInflater inflater = getLayoutInflater();
        tl.setAdapter(new TagLayoutAdapter<String[]>(sampleQueries) {
            @Override
            public int getItemCount() {
                return getItems().length;
            }

            @Override
            public View getView(final int index, ViewGroup parent) {
                // index is captured by the click listener, which opens results for the matching
                // sample query.
                View view = inflater.inflate(R.layout.tag_layout, parent, false);
                ((TextView) view.findViewById(R.id.tagTextView)).setText(sampleQueries[index]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.openUrl(SearchActivity.this, "https://m.youtube.com/results?search_query=" + sampleQueries[index]);
                    }
                });
                return view;
            }
        });
    }

    @NonNull
    private View.OnClickListener createYoutubeClickListener(final String prefix) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.openUrl(getApplicationContext(), prefix + encodeQuery(searchView.getQuery().toString()));
            }
        };
    }

    /**
     * Restyles inner views of the SearchView found by their ids: text, hint and highlight colors,
     * the clear icon and the threshold. It reads searchView, so it must run after that field is
     * set.
     */
    public void styleSearchView() {
        // The cast assumes the view under search_src_text is a SearchView.SearchAutoComplete.
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(Color.BLACK);

        ImageView searchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
        Picasso.with(this).load(R.drawable.ic_clear_white_24dp).into(searchClose);

        searchAutoComplete.setHint(R.string.search);
        searchAutoComplete.setHintTextColor(getResources().getColor(R.color.white_transparent));

        searchAutoComplete.setHighlightColor(getResources().getColor(R.color.primaryDark));

        // A threshold at or below 1 acts as 1, so the drop-down can show from the first typed
        // character.
        searchAutoComplete.setThreshold(0);
    }

    /**
     * Opens YouTube mobile results for the query in the browser; a query that StringUtils.isEmpty
     * rejects is ignored.
     */
    private void searchYoutube(String query) {
        if (StringUtils.isEmpty(query)) return;

        query = query.replaceAll("\r", "");
        // Lowercased with the device locale; for example "Taylor Swift" becomes "taylor swift",
        // then "taylor+swift" once encoded.
        query = query.toLowerCase(Locale.getDefault());

        // Clearing focus and removing the adapter close the suggestion drop-down before the
        // browser opens, so it is not still showing when the user returns.
        searchView.clearFocus();
        searchView.setSuggestionsAdapter(null);
        IntentUtils.openUrl(this, "https://m.youtube.com/results?search_query=" + encodeQuery(query));
    }

    /**
     * Encodes text as UTF-8 form data: spaces become + and reserved characters become %XX escapes.
     * Java always supports UTF-8, so the raw-text fallback is not expected to run.
     */
    private static String encodeQuery(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
