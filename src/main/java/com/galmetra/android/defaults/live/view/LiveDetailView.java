package com.galmetra.android.defaults.live.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;

import java.util.List;

/**
 * What the live screen shows for LiveDetailPresenter.
 */
public interface LiveDetailView extends BaseMVPView {

    void showLives(List<VHallActivityInfo> lives);

    void showDetail(VHallActivityInfo live);

    void showReserved();

    /** The live has no room for another viewer. */
    void showFull();

    /** Asks to pay the live's coins; coin is the user's balance. */
    void showPayDialog(VHallActivityInfo live, String coin);

    void showPayResult(boolean paid);

    /** The user is in the room (its picture is the player's). */
    void showWatching();

    void showMicConnected(String guestName);
}
