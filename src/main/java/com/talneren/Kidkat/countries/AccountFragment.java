package com.talneren.Kidkat.countries;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.JsonArrayRequest;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.adapter.MovieCardAdapter;
import com.talneren.Kidkat.model.SeriesItem;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.RequestManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's account: name and e-mail, and the titles they marked as favourites.
 */
public class AccountFragment extends Fragment {
    private final List<SeriesItem> favorites = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences user = requireContext().getSharedPreferences("user", 0);
        ((TextView) view.findViewById(R.id.name_text)).setText(user.getString("name", ""));
        ((TextView) view.findViewById(R.id.email_text)).setText(user.getString("email", ""));
        final TextView messageText = view.findViewById(R.id.messageText);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        final MovieCardAdapter adapter = new MovieCardAdapter(getContext(), favorites);
        recyclerView.setAdapter(adapter);

        String url = new AppSettings().getFavoriteListUrl() + "&&user_id=" + user.getString("id", "0");
        new RequestManager(requireContext()).addToQueue(new JsonArrayRequest(0, url, null, response -> {
            favorites.clear();
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.optJSONObject(i);
                SeriesItem item = new SeriesItem();
                item.setVideoId(object.optString("videos_id"));
                item.setTitle(object.optString("title"));
                item.setThumbnail(object.optString("thumbnail_url"));
                item.setPosterUrl(object.optString("poster_url"));
                item.setRelease(object.optString("release"));
                item.setImdbRating(object.optString("imdb_rating"));
                item.setRuntime(object.optString("runtime"));
                item.setWriter(object.optString("writer"));
                item.setType(object.optString("type"));
                favorites.add(item);
            }
            adapter.notifyDataSetChanged();
            messageText.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> messageText.setVisibility(View.VISIBLE)));
    }
}
