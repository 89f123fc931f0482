/*
 * Toggles the selection of a tapped gallery item. Each item's read flag serves as its selected
 * state and, when more than one pick is allowed, its count holds the 1-based pick order. The
 * listener keeps the activity's selectedCount, selectedIndex and item flags in step and refreshes
 * the selection UI after each change.
 */
package com.veltetor.student.activity;

class GalleryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final GalleryActivity activity;

    GalleryItemClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        boolean select = !activity.items.get(position).isRead();
        if (select) {
            // At the limit, a single-pick gallery moves the selection to the tapped item; a
            // multi-pick gallery ignores the tap. selectedCount is unchanged either way.
            if (activity.selectedCount >= activity.maxCount) {
                if (activity.maxCount == 1) {
                    if (activity.selectedIndex >= 0) {
                        activity.items.get(activity.selectedIndex).setRead(false);
                    }
                    activity.items.get(position).setRead(true);
                    activity.selectedIndex = position;
                    activity.updateSelectionUi();
                }
                return;
            }
            activity.selectedCount++;
            activity.selectedIndex = position;
            if (activity.maxCount > 1) {
                activity.items.get(position).setCount(activity.selectedCount);
            }
        }
        else {
            // Deselecting renumbers the remaining picks: with orders 1, 2 and 3, removing the item
            // numbered 2 turns 3 into 2, so the numbering stays contiguous.
            activity.selectedCount--;
            activity.selectedIndex = -1;
            if (activity.maxCount > 1) {
                int oldCount = activity.items.get(position).getCount();
                activity.items.get(position).setCount(0);
                for (int i = 0; i < activity.items.size(); i++) {
                    if (activity.items.get(i).getCount() > oldCount) {
                        activity.items.get(i).setCount(activity.items.get(i).getCount() - 1);
                    }
                }
            }
        }
        activity.items.get(position).setRead(select);
        activity.updateSelectionUi();
    }
}
