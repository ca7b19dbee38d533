/*
 * Copies contacts from the DAO on the shared application object into its own list. RecyclerView
 * then inflates one friend row per contact and fills its nickname, signature and gender icon.
 * Animation state is two fields: the highest position already animated, and a lock flag the caller
 * sets. So each position animates at most once, and none animate after the lock is set.
 */
package hi.gg.higg.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import hi.gg.higg.HiggApplication;
import hi.gg.higg.R;
import hi.gg.higg.Utils;
import hi.gg.higg.base.data.Contact;
import hi.gg.higg.base.db.ContactDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends that ContactDAO holds, one row each. Rows slide in the first time they show, until
 * the list is dragged.
 */
public class IMFriendsAdapter extends RecyclerView.Adapter<IMFriendsAdapter.FriendViewHolder> {

    private final Context context;
    private final List<Contact> contacts = new ArrayList<>();
    /**
     * Starts at -1 so position 0 animates on its first bind.
     */
    private int lastAnimatedPosition = -1;
    private boolean animationsLocked = false;

    public IMFriendsAdapter(Context context) {
        this.context = context;
    }

    public void updateItems() {
        HiggApplication app = HiggApplication.getInstance();
        // Makes the DAO lazily and stores it on the application object, so later callers reuse the
        // same one.
        if (app.mContactDAO == null) {
            app.mContactDAO = new ContactDAO(context);
        }
        contacts.clear();
        // Row order is the iteration order of the map's values, and the old list is cleared first
        // so nothing is doubled.
        contacts.addAll(app.mContactDAO.getContactList().values());
        notifyDataSetChanged();
    }

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_im_friend, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        Contact contact = contacts.get(position);
        holder.nickname.setText(contact.getNick());
        holder.signature.setText(contact.getSignature());
        holder.gender.setImageResource(contact.getGender() == 0 ? R.drawable.gender_boy_s : R.drawable.gender_girl_s_d);
        // Rebinding a position at or below lastAnimatedPosition, as when scrolling back, shows the
        // row without animation.
        if (!animationsLocked && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            holder.itemView.setTranslationY(Utils.dpToPx(100));
            holder.itemView.setAlpha(0.f);
            // Delay grows 20 ms per position, e.g. row 10 waits 200 ms, then the row rises 100 dp
            // and fades in over 300 ms.
            holder.itemView.animate().translationY(0).alpha(1.f).setStartDelay(20 * position)
                    .setInterpolator(new DecelerateInterpolator(2.f)).setDuration(300).start();
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    static class FriendViewHolder extends RecyclerView.ViewHolder {
        final TextView nickname;
        final TextView signature;
        final ImageView gender;

        FriendViewHolder(View view) {
            super(view);
            nickname = (TextView) view.findViewById(R.id.friend_nickname);
            signature = (TextView) view.findViewById(R.id.friend_signature);
            gender = (ImageView) view.findViewById(R.id.friend_gender);
        }
    }
}
