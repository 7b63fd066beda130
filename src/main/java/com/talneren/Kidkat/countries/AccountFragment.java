/*
 * Shows and edits the signed-in user's account. The name and plan come from AuthManager's stored
 * profile and subscription, the e-mail and id from the "user" preferences, and the favourites grid
 * is filled from the favourite-list address using that id. Saving sends multipart text fields
 * through ProfileService; on success with a non-empty name it updates the name in the preferences,
 * in AuthManager and on screen. Deactivating sends the typed password through DeactivationService;
 * on success it clears both signed-in flags, logs out of AuthManager and replaces the host
 * activity with the sign-in screen.
 */
package com.talneren.Kidkat.countries;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.talneren.Kidkat.ApiConfig;
import com.talneren.Kidkat.LoginActivity;
import com.talneren.Kidkat.R;
import com.talneren.Kidkat.adapter.MovieCardAdapter;
import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.model.SeriesItem;
import com.talneren.Kidkat.network.ApiClientFactory;
import com.talneren.Kidkat.network.api.DeactivationService;
import com.talneren.Kidkat.network.api.ProfileService;
import com.talneren.Kidkat.network.model.DataWrapper;
import com.talneren.Kidkat.network.model.UserProfile;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.DialogHelper;
import com.talneren.Kidkat.utils.RequestManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's account: name, e-mail and plan, a new name or password saved to the
 * server, the account deactivated, and the titles the user marked as favourites.
 */
public class AccountFragment extends Fragment {
    /**
     * This field belongs to the fragment, not the view, so it outlives a re-created view; it is
     * cleared before each refill.
     */
    private final List<SeriesItem> favorites = new ArrayList<>();
    /**
     * These are the "user" preferences, read in onViewCreated and used by the save and deactivate
     * callbacks for the id and e-mail.
     */
    private SharedPreferences userPrefs;
    private TextView nameText;
    private EditText nameField, passwordField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userPrefs = requireContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        AuthManager authManager = new AuthManager(requireContext());
        // getUser returns an empty profile when nobody is stored, never null, so the code below
        // needs no null check.
        UserProfile profile = authManager.getUser();
        nameText = view.findViewById(R.id.name_text);
        nameText.setText(profile.getName());
        ((TextView) view.findViewById(R.id.email_text)).setText(userPrefs.getString("email", ""));
        ((TextView) view.findViewById(R.id.plan_text)).setText(authManager.getSubscription().getPlanTitle());
        nameField = view.findViewById(R.id.name_field);
        passwordField = view.findViewById(R.id.password_field);
        view.findViewById(R.id.save_button).setOnClickListener(v -> saveProfile());
        view.findViewById(R.id.deactivate_button).setOnClickListener(v -> deactivate());

        final TextView messageText = view.findViewById(R.id.messageText);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        final MovieCardAdapter adapter = new MovieCardAdapter(getContext(), favorites);
        recyclerView.setAdapter(adapter);

        // With no stored id, the request asks for user "0".
        String url = new AppSettings().getFavoriteListUrl() + "&&user_id=" + userPrefs.getString("id", "0");
        new RequestManager(requireContext()).addToQueue(new JsonArrayRequest(Request.Method.GET, url, null, response -> {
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
            // messageText shows when the list comes back empty and also, from the error handler,
            // when the request fails.
            messageText.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> messageText.setVisibility(View.VISIBLE)));
    }

    /**
     * Wraps a string as a text/plain multipart part, the form every ProfileService field takes
     * here.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /** Sends the typed name and password (empty ones stay as they are on the server). */
    private void saveProfile() {
        // The name is trimmed; the password is sent exactly as typed.
        final String name = nameField.getText().toString().trim();
        // The e-mail sent is the stored one, since this screen offers no e-mail field.
        ApiClientFactory.getDefaultClient().create(ProfileService.class)
                .updateProfile(text(userPrefs.getString("id", "")), text(name), text(userPrefs.getString("email", "")),
                        text(passwordField.getText().toString()), text(ApiConfig.getSecretKey()), null)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // body() is null on an HTTP error status, and a body that is not JSON
                            // throws; the catch below turns either case into request_failed.
                            JSONObject answer = new JSONObject(response.body().string());
                            // The local name changes only on success and when a name was typed. An
                            // empty name field with a new password changes only the password and
                            // leaves the local name alone.
                            if ("success".equals(answer.optString("status")) && !name.isEmpty()) {
                                userPrefs.edit().putString("name", name).apply();
                                // The stored profile is read, its name is changed and it is
                                // written back, so the profile's other fields stay as they were.
                                AuthManager authManager = new AuthManager(requireContext());
                                UserProfile profile = authManager.getUser();
                                profile.setName(name);
                                authManager.insertUser(profile);
                                nameText.setText(name);
                            }
                            // The server's "data" text is shown as a message whatever the status.
                            new DialogHelper(getActivity()).showMessage(answer.optString("data"));
                        } catch (Exception e) {
                            new DialogHelper(getActivity()).showError(getString(R.string.request_failed));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        new DialogHelper(getActivity()).showError(getString(R.string.connection_error));
                    }
                });
    }

    /** Deactivates the account with the typed password; the user is then signed out. */
    private void deactivate() {
        // The id falls back to an empty string, and the third argument is sent empty.
        ApiClientFactory.getDefaultClient().create(DeactivationService.class)
                .deactivateAccount(userPrefs.getString("id", ""), passwordField.getText().toString(), "", ApiConfig.getSecretKey())
                .enqueue(new Callback<DataWrapper>() {
                    @Override
                    public void onResponse(Call<DataWrapper> call, Response<DataWrapper> response) {
                        DataWrapper answer = response.body();
                        // A null body or a non-success status shows the server's data text, or
                        // request_failed when there is no body, and changes nothing locally.
                        if (answer == null || !"success".equals(answer.getStatus())) {
                            new DialogHelper(getActivity()).showError(answer == null ? getString(R.string.request_failed) : answer.getData());
                            return;
                        }
                        // Clears the "status" flag in "user", which ReplyActivity checks before
                        // posting, and the "login_status" flag in the "login_status" file.
                        userPrefs.edit().putBoolean("status", false).apply();
                        requireContext().getSharedPreferences("login_status", Context.MODE_PRIVATE).edit().putBoolean("login_status", false).apply();
                        // logout removes the stored profile and subscription; the cached config
                        // stays.
                        new AuthManager(requireContext()).logout();
                        // The sign-in screen starts before the host activity finishes, so the user
                        // lands on sign-in rather than on whatever was beneath the host.
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        requireActivity().finish();
                    }

                    @Override
                    public void onFailure(Call<DataWrapper> call, Throwable t) {
                        new DialogHelper(getActivity()).showError(getString(R.string.connection_error));
                    }
                });
    }
}
