/*
 * Keeps a track's mute and solo conditions as flags in a TXFlagList, with a distinct power of two
 * per State constant so each can be set and cleared on its own. setState and getState go through
 * the constant's _flag, and isSolo and isMute combine flags, with solo outranking mute. Subclasses
 * supply getVolume, which toString shows when none of its listed flags is set.
 */
package br.com.ixnemex.adsp.gui.logged.controls.volume;

import x.etc.data.TXFlagList;

public abstract class TAVolumeState extends TXFlagList {

    public static enum State {
        /**
         * Track is muted by mute button.
         */
        MUTE(1),
        /**
         * Track is soloed by solo button.
         */
        SOLO(2),
        /**
         * Track is muted because its parent is muted.
         */
        MUTE_BY_PARENT(4),
        /**
         * Track is soloed because its parent is soloed.
         */
        SOLO_BY_PARENT(8),
        /**
         * Track is muted by another solo.
         */
        MUTE_BY_ANOTHERSOLO(16),
        /**
         * Track is muted globally.
         */
        MUTE_BY_GLOBAL(32);
        private int _flag;

        private State(final int flag_) {
            this._flag = flag_;
        }
    }

    @Override
    public String toString() {
        String state = "|";
        // Appends one name per set flag between bars, so MUTE together with SOLO gives
        // "|Mute|Solo|".
        if (this.get(State.MUTE._flag)) {
            state = state + "Mute|";
        }
        if (this.get(State.SOLO._flag)) {
            state = state + "Solo|";
        }
        if (this.get(State.MUTE_BY_PARENT._flag)) {
            state = state + "MuteByParent|";
        }
        if (this.get(State.SOLO_BY_PARENT._flag)) {
            state = state + "SoloByParent|";
        }
        if (this.get(State.MUTE_BY_ANOTHERSOLO._flag)) {
            state = state + "MutedByAnotherSolo|";
        }

        // A bare bar means no listed flag is set, so the volume text is returned instead.
        if (state.equals("|")) {
            return this.getVolume();
        } else {
            return state;
        }
    }

    protected abstract String getVolume();

    /**
     * Changes only the one flag, so setting SOLO after MUTE keeps both set.
     */
    void setState(State state_, boolean value_) {
        if (value_) {
            super.set(state_._flag);
        } else {
            super.reset(state_._flag);
        }
    }

    final boolean getState(State state_) {
        return super.get(state_._flag);
    }

    final boolean isSolo() {
        return this.getState(State.SOLO) || this.getState(State.SOLO_BY_PARENT);
    }

    /**
     * Solo wins: with SOLO or SOLO_BY_PARENT set this is false even if MUTE is also set; otherwise
     * any of the four mute flags makes it true.
     */
    final boolean isMute() {
        if (isSolo()) {
            return false;
        } else {
            return (this.getState(State.MUTE) || this.getState(State.MUTE_BY_PARENT)
                    || this.getState(State.MUTE_BY_ANOTHERSOLO) || this.getState(State.MUTE_BY_GLOBAL));
        }
    }
}
