/*
 * Holds the volume control panels in insertion order and groups the non-internal ones by link
 * level. getMaxLevel rebuilds that grouping and the count read by getLevelSize and getLevelList,
 * so those two reflect the list only as of its last call. Lookups by title or id scan the list and
 * return the first match.
 */
package br.com.ixnemex.adsp.gui.logged.controls.volume;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List of VolumeControlPanel
 */
public class TPVolumeControlList {
    // FUNCTIONS ------------------------------------------------------------------

   @Override
   public String toString() {
         return "Volumes "+_list.size()+NewLang.DEFAULTSTRING_SPACE+_list.toString();
    }

    /**
     * Cache keyed by link level; filled only by getMaxLevel.
     */
    private final HashMap<Integer, ArrayList<TPVolumeControlPanel>> levelLink = new HashMap<>();
    private int levelSize = 0;

    /**
     * Get Last Level
     *
     * @return Level
     */
    public int getMaxLevel() {
        // Cleared on each call, so panels removed since the last call drop out of the grouping.
        levelLink.clear();
        levelSize = 0;
        int maxLevel = -1;
        for (TPVolumeControlPanel vol : _list) {
            // Internal panels are left out of the count, the levels and the maximum; an empty or
            // all-internal list returns -1 with size 0.
            if (!vol.isInternal()) {
                levelSize++;
                int level = vol.getLinkLevel();
                if (level > maxLevel) {
                    maxLevel = level;
                }
                ArrayList<TPVolumeControlPanel> list = levelLink.get(level);
                if (list == null) {
                    list = new ArrayList<>();
                    levelLink.put(level, list);
                }
                list.add(vol);
            }
        }
        return maxLevel;
    }

    public int getLevelSize() {
        return levelSize;
    }

    /**
     * Get Level List
     *
     * @param i_ Level
     * @return List or empty list
     */
    public ArrayList<TPVolumeControlPanel> getLevelList(int i_) {
        // An unknown level yields a new empty list that is not stored, so adding to it leaves the
        // grouping unchanged.
        return levelLink.getOrDefault(i_, new ArrayList<>());
    }

    // LIST -----------------------------------------------------------------------
    /**
     * The list
     */
    private final ArrayList<TPVolumeControlPanel> _list;

    /**
     * Constructor
     */
    public TPVolumeControlList() {
        _list = new ArrayList<>();
    }

    public void add(TPVolumeControlPanel vcpb_) {
        _list.add(vcpb_);
    }

    public void remove(TPVolumeControlPanel vcpb_) {
        _list.remove(vcpb_);
    }

    /**
     * Removes by position and returns the removed panel, unlike the object overload above.
     */
    public TPVolumeControlPanel remove(int index_) {
        return _list.remove(index_);
    }

    public int size() {
        return _list.size();
    }

    public TPVolumeControlPanel get(int index_) {
        return _list.get(index_);
    }

    public boolean has(TPControlPanel vcpb_) {
        // Delegates to each panel's own has check and stops at the first panel that reports a
        // match.
        for (TPVolumeControlPanel e : _list) {
            if (e.has(vcpb_)) {
                return true;
            }
        }
        return false;
    }

    // GETTERS/SETTERS ------------------------------------------------------------
    /**
     * Getting Volume by Title
     *
     * @param title_ Title
     * @return VolumeControlPanel or null
     */
    public final TPVolumeControlPanel getByTitle(String title_) {
        for (TPVolumeControlPanel volume : _list) {
            // The first panel with an equal title is returned; a panel whose title is null throws
            // here.
            if (volume.getTitleStr().equals(title_)) {
                return volume;
            }
        }
        return null;
    }

    /**
     * Getting Volume by ID
     *
     * @param childId_ ID
     * @return Volume or null
     */
    public final TPVolumeControlPanel getById(long childId_) {
        for (TPVolumeControlPanel volume : _list) {
            if (volume.getId() == childId_) {
                return volume;
            }
        }
        return null;
    }

    public ArrayList<TPVolumeControlPanel> values() {
        // Returns the backing list itself, so changes made through it change this collection.
        return _list;
    }

    /**
     * Set All Visible
     *
     * @param showVolume_ Visible
     */
    public void showAll(boolean showVolume_) {
        for (TPVolumeControlPanel e : _list) {
            e.setVisible(showVolume_);
        }
    }

    public void doOnEditing(boolean editing_) {
        for (TPVolumeControlPanel volume : _list) {
            volume.setIsEditing(editing_);
        }
    }

}
