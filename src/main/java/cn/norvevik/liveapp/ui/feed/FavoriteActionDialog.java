/*
 * A titleless dialog offers one delete action for the favorite at a given list position. The
 * position travels in the fragment arguments and is read in onCreate. When delete is tapped, the
 * position goes to the host activity and the dialog then closes in every case.
 */
package cn.norvevik.liveapp.ui.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;

/**
 * Actions for a long-pressed favorite row. Delete hands the row's position to the host activity,
 * which must implement FavoriteListener.
 */
public class FavoriteActionDialog extends DialogFragment {

    private static final String ARG_POSITION = "arg_position";

    /**
     * The index in the host's list, as passed to newInstance; this dialog never checks it.
     */
    private int position;

    public static FavoriteActionDialog newInstance(int position) {
        FavoriteActionDialog dialog = new FavoriteActionDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Bundle.getInt gives 0 when the key is absent.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_favorite_action, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.deleteButton)
    void onDeleteButtonClick() {
        // A host that does not implement FavoriteListener gets no call, and the tap only closes
        // the dialog.
        if (getActivity() instanceof FavoriteListener) {
            ((FavoriteListener) getActivity()).onFavoriteDelete(position);
        }
        dismiss();
    }

    public interface FavoriteListener {
        void onFavoriteDelete(int position);
    }
}
