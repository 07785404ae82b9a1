/*
 * Keeps the processing panels of a control group in one list ordered by id with the master panel
 * last, re-sorting on each add. It forwards operation updates, visibility, editing state and
 * forced sync to every panel in that order. getMaxLevel also groups panels by link level into
 * levelLink, which getLevelList and getLevelSize read afterwards, so it must run again after the
 * list or the levels change.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import x.etc.lib;

public class TRProcessingControlList {
    private final ArrayList<TRProcessingControlPanel> _list;
    /**
     * Level-to-panels map rebuilt by getMaxLevel; it goes stale after add or remove until that
     * runs again.
     */
    private final HashMap<Integer, ArrayList<TRProcessingControlPanel>> levelLink = new HashMap<>();
    private int levelSize = 0;

    static {
        lib.classBeginInit(TRProcessingControlList.class);
    }

    @Override
    public String toString() {
        return "Processing " + _list.size() + NewLang.DEFAULTSTRING_SPACE + _list.toString();
    }

    /**
     * Returns -1 for an empty list. Example: panels at levels 0, 2 and 0 give 2, with level 0
     * mapped to two panels and level 2 to one; levelSize ends equal to the list size.
     */
    public int getMaxLevel() {
        levelLink.clear();
        levelSize = 0;
        int maxLevel = -1;
        for (TRProcessingControlPanel proc : _list) {
            levelSize++;
            int level = proc.getLinkLevel();
            if (level > maxLevel)
                maxLevel = level;

            ArrayList<TRProcessingControlPanel> list = levelLink.get(level);
            if (list == null) {
                list = new ArrayList<TRProcessingControlPanel>();
                levelLink.put(level, list);
            }
            list.add(proc);
        }
        return maxLevel;
    }

    public int getLevelSize() {
        return levelSize;
    }

    /**
     * Returns null for a level with no panels, such as level 1 in that example.
     */
    public ArrayList<TRProcessingControlPanel> getLevelList(int i_) {
        return levelLink.get(i_);
    }

    public TRProcessingControlList() {
        _list = new ArrayList<TRProcessingControlPanel>();
    }

    /**
     * Sorting on every add keeps the order; remove needs no re-sort because dropping an element
     * leaves the rest ordered.
     */
    public void add(TRProcessingControlPanel vcpb_) {
        _list.add(vcpb_);
        sort();
    }

    public void remove(TRProcessingControlPanel vcpb_) {
        _list.remove(vcpb_);
    }

    public TRProcessingControlPanel remove(int index_) {
        return _list.remove(index_);
    }

    public int size() {
        return _list.size();
    }

    public TRProcessingControlPanel get(int index_) {
        return _list.get(index_);
    }

    /**
     * Linear scan returning the first panel with that id, or null.
     */
    public TRProcessingControlPanel getByID(long processingId_) {
        for (TRProcessingControlPanel p : _list)
            if (p.getId() == processingId_)
                return p;
        return null;
    }

    /**
     * Hands out the backing list itself, not a copy, so changes made through it skip the sort done
     * in add.
     */
    public List<TRProcessingControlPanel> values() {
        return _list;
    }

    public void updateOperations(TPModule module_) {
        for (TRProcessingControlPanel e : _list)
            e.updateOperations(module_);
    }

    public boolean has(TPControlPanel vcpb_) {
        for (TRProcessingControlPanel e : _list)
            if (e.has(vcpb_))
                return true;
        return false;
    }

    public boolean isEmpty() {
        return _list.isEmpty();
    }

    public void showAll(boolean showProcessing_) {
        for (TRProcessingControlPanel e : _list)
            e.setVisible(showProcessing_);
    }

    private void sort() {
        _list.sort(new Comparator<TRProcessingControlPanel>() {
            @Override
            public int compare(TRProcessingControlPanel p1, TRProcessingControlPanel p2) {
                // Example: ids 5 (master), 9 and 3 sort to 3, 9, 5.
                if (p1.isMasterProcessing() != p2.isMasterProcessing()) {
                    // O processamento MASTER sempre deve ser o ultimo

                    if (p1.isMasterProcessing())
                        return 1;
                    else
                        return -1;
                } else {
                    return Long.compare(p1.getId(), p2.getId());
                }
            }
        });
    }

    void setOperationsSyncForce(boolean allocated_, TPModule module_) {
        for (TRProcessingControlPanel panel : _list)
            panel.setOperationsSyncForce(allocated_, module_);
    }

    public void doOnEditin(boolean isEditing_) {
        for (TRProcessingControlPanel processing : _list)
            processing.setIsEditing(isEditing_);
    }
}
