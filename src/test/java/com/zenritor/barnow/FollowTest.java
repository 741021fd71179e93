/*
 * Robolectric tests of the following and followers screens, run against an in-process
 * BackendServer fake whose user objects the tests change directly and later inspect. Before each
 * test alice is signed in and bob, carol and dan are looked up. Relations are set up by adding ids
 * to the following and requestsSent sets before a screen starts. The tests then drive rows,
 * dialogs and buttons, and check three things: the list contents, the counters kept in the shared
 * preferences and the backend's sets. Two tests confirm two actions before either server reply
 * arrives, and check that each reply updates the row of its own user.
 */
package com.zenritor.barnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.BackendServer;

import com.zenritor.barnow.activity.FollowingActivity;
import com.zenritor.barnow.activity.FollwerActivity;
import com.zenritor.barnow.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FollowTest extends AppTest {
    /**
     * Only alice is signed in. The other three are backend users that the tests link to her
     * through their sets.
     */
    private BackendServer.User alice;
    private BackendServer.User bob;
    private BackendServer.User carol;
    private BackendServer.User dan;

    @Before
    public void users() {
        alice = signIn("alice@example.com");
        bob = backend.findUser("bob@example.com");
        carol = backend.findUser("carol@example.com");
        dan = backend.findUser("dan@example.com");
    }

    /** The unfollow questions on screen, oldest first. */
    private List<AlertDialog> unfollowQuestions() {
        // Goes through every dialog Robolectric recorded and keeps only those still showing whose
        // message text equals the unfollow question. Dismissed dialogs and other dialogs are
        // skipped.
        List<AlertDialog> questions = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            android.widget.TextView message = dialog.findViewById(android.R.id.message);
            // Dialogs without a standard message view return null here and are left out.
            if (dialog.isShowing() && message != null && string(R.string.unfollow_user).equals(message.getText().toString())) {
                questions.add((AlertDialog) dialog);
            }
        }
        return questions;
    }

    @Test
    public void unfollowAfterYesAndAFollowRequestToASuggestion() {
        // Alice follows bob and carol. The count preference is seeded to 2 to match, so the test
        // can watch it drop to 1 after the unfollow.
        alice.following.add(bob.id);
        alice.following.add(carol.id);
        prefs().edit().putInt(ConstantUtils.USER_FOLLOWING_COUNT_SH, 2).commit();
        FollowingActivity following = start(FollowingActivity.class, null);
        RecyclerView followed = following.findViewById(R.id.following_recycler_view);
        waitFor(() -> followed.getAdapter() != null && followed.getAdapter().getItemCount() == 2);
        assertEquals("Following (2)", text(following, R.id.toolbar_title));
        assertEquals("Bob Stone", text(row(followed, 0), R.id.follow_user_name));

        // Touching row 0 this way opens the unfollow question for Bob, and the test waits for that
        // dialog before pressing yes.
        touch(followed, 0, true);
        waitForDialog(string(R.string.unfollow_user));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With Bob removed, Carol moves up to position 0 and the list holds one row.
        waitFor(() -> followed.getAdapter().getItemCount() == 1);
        assertEquals("Carol Diaz", text(row(followed, 0), R.id.follow_user_name));
        assertEquals(1, prefs().getInt(ConstantUtils.USER_FOLLOWING_COUNT_SH, 0));
        assertEquals("Following (1)", text(following, R.id.toolbar_title));
        // The unfollow must also reach the backend, not only the list and the counter.
        assertEquals(false, alice.following.contains(bob.id));

        // After the unfollow the suggestion section is visible, with Dan as its first suggestion.
        RecyclerView suggestions = following.findViewById(R.id.following_suggestion_recyclerview);
        assertEquals(View.VISIBLE, following.findViewById(R.id.also_follower_holder).getVisibility());
        assertEquals("Dan Kim", text(row(suggestions, 0), R.id.also_follow_user_name));
        row(suggestions, 0).findViewById(R.id.also_follow_btn).performClick();
        // The button text changes to the requested string only after the server accepts. The
        // request lands in alice's requestsSent set, not in her following set.
        waitFor(() -> string(R.string.requested).equals(text(row(suggestions, 0), R.id.also_follow_btn)));
        assertTrue(alice.requestsSent.contains(backend.findUser("dan@example.com").id));
    }

    @Test
    public void noOneFollowedShowsThePlaceholder() {
        // By default alice follows no one, so the screen shows its placeholder with the
        // no-following heading.
        FollowingActivity following = start(FollowingActivity.class, null);
        View placeholder = following.findViewById(R.id.following_placeholder);
        waitFor(() -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.error_head_on_no_following), text(placeholder, R.id.placeholder_error_head_txt));
    }

    @Test
    public void confirmedRequestMovesToTheFollowers() {
        // Carol has a pending request to alice and bob already follows her, so each list starts
        // with one row.
        carol.requestsSent.add(alice.id);
        bob.following.add(alice.id);
        FollwerActivity followers = start(FollwerActivity.class, null);
        RecyclerView requests = followers.findViewById(R.id.new_follower_recycler_view);
        RecyclerView current = followers.findViewById(R.id.current_follower_recycler_view);
        waitFor(() -> requests.getAdapter() != null && requests.getAdapter().getItemCount() == 1);
        assertEquals(1, current.getAdapter().getItemCount());
        assertEquals("Carol Diaz", text(row(requests, 0), R.id.follow_user_name));

        // Confirming Carol empties the request list and makes two current followers. The stored
        // follower count becomes 2, and on the backend Carol's request turns into a follow.
        row(requests, 0).findViewById(R.id.confirm_txt).performClick();
        waitFor(() -> current.getAdapter().getItemCount() == 2);
        assertEquals(0, requests.getAdapter().getItemCount());
        assertEquals(2, prefs().getInt(ConstantUtils.USER_FOLLOWERS_COUNT_SH, 0));
        assertTrue(carol.following.contains(alice.id));
        assertEquals(false, carol.requestsSent.contains(alice.id));
    }

    @Test
    public void twoUnfollowsConfirmedBeforeTheRepliesRemoveEachItsOwnRow() {
        alice.following.add(bob.id);
        alice.following.add(carol.id);
        alice.following.add(dan.id);
        FollowingActivity following = start(FollowingActivity.class, null);
        RecyclerView followed = following.findViewById(R.id.following_recycler_view);
        waitFor(() -> followed.getAdapter() != null && followed.getAdapter().getItemCount() == 3);
        // Both questions are opened before either is answered, and both yes buttons are pressed
        // before any reply returns. The rows start as [Bob, Carol, Dan]. When Bob's reply removes
        // him, Carol shifts to position 0, so each reply must remove its own user and not whatever
        // now sits at the position touched earlier. Only Dan may remain, both on screen and in
        // alice's following set.
        touch(followed, 0, true);
        touch(followed, 1, true);
        List<AlertDialog> questions = unfollowQuestions();
        questions.get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        questions.get(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> followed.getAdapter().getItemCount() == 1);
        assertEquals("Dan Kim", text(row(followed, 0), R.id.follow_user_name));
        assertEquals(java.util.Collections.singleton(dan.id), alice.following);
    }

    @Test
    public void twoRequestsConfirmedBeforeTheRepliesBothMoveToTheFollowers() {
        carol.requestsSent.add(alice.id);
        dan.requestsSent.add(alice.id);
        FollwerActivity followers = start(FollwerActivity.class, null);
        RecyclerView requests = followers.findViewById(R.id.new_follower_recycler_view);
        RecyclerView current = followers.findViewById(R.id.current_follower_recycler_view);
        waitFor(() -> requests.getAdapter() != null && requests.getAdapter().getItemCount() == 2);
        // Both confirm views are captured before any click, because the first confirm can shift
        // the rows.
        View confirmCarol = row(requests, 0).findViewById(R.id.confirm_txt);
        View confirmDan = row(requests, 1).findViewById(R.id.confirm_txt);
        confirmCarol.performClick();
        confirmDan.performClick();
        // Both requests must end up among the current followers, with no request left behind.
        waitFor(() -> current.getAdapter().getItemCount() == 2);
        assertEquals(0, requests.getAdapter().getItemCount());
        assertTrue(carol.following.contains(alice.id) && dan.following.contains(alice.id));
    }

    @Test
    public void aRowReusedForAUserWithoutAPhotoShowsThePlaceholder() {
        alice.following.add(bob.id);
        // Carol is given an empty photo URL, so her suggestion and request rows have no photo to
        // load.
        carol.photoUrl = "";
        FollowingActivity following = start(FollowingActivity.class, null);
        RecyclerView suggestions = following.findViewById(R.id.following_suggestion_recyclerview);
        // Alice follows only bob, so carol and dan are the two suggestions, and row 1 is Dan, who
        // has a photo.
        waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() == 2);
        View dansSuggestion = row(suggestions, 1);
        // Dan's photo is allowed to load into the recycled holder, then that holder is bound to
        // position 0 (Carol). The image must fall back to the small placeholder rather than keep
        // Dan's picture.
        waitForLoadedImage(dansSuggestion, R.id.also_follow_img);
        RecyclerView.ViewHolder suggestion = suggestions.getChildViewHolder(dansSuggestion);
        suggestions.getAdapter().bindViewHolder(suggestion, 0);
        assertEquals(R.drawable.profile_placeholder_small, imageResource(suggestion.itemView, R.id.also_follow_img));

        // The same reuse check is run on the follower request list, with Dan again in row 1 and
        // Carol at position 0.
        dan.requestsSent.add(alice.id);
        carol.requestsSent.add(alice.id);
        FollwerActivity followers = start(FollwerActivity.class, null);
        RecyclerView requests = followers.findViewById(R.id.new_follower_recycler_view);
        waitFor(() -> requests.getAdapter() != null && requests.getAdapter().getItemCount() == 2);
        View dansRequest = row(requests, 1);
        waitForLoadedImage(dansRequest, R.id.follow_img);
        RecyclerView.ViewHolder request = requests.getChildViewHolder(dansRequest);
        requests.getAdapter().bindViewHolder(request, 0);
        assertEquals(R.drawable.profile_placeholder_small, imageResource(request.itemView, R.id.follow_img));
    }
}
