/*
 * List adapter that shows a menu's items but hides the one that is currently expanded.
 * findExpandedIndex records that item's position, and getCount and getItem shift positions around
 * it, so the index must be recomputed whenever the menu changes. notifyDataSetChanged recomputes
 * it before notifying observers. Every read calls prepareItems on the menu first.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gofetchsecure.app.R;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
    public final MenuListPresenter presenter;
    /**
     * Position of the expanded item in the menu's item list, or -1 when no item is expanded or the
     * expanded item is not in the list.
     */
    public int expandedIndex = -1;

    public MenuItemAdapter(MenuListPresenter presenter) {
        this.presenter = presenter;
        findExpandedIndex();
    }

    public final void findExpandedIndex() {
        MenuModel menuModel = this.presenter.menu;
        MenuEntry expandedItem = menuModel.expandedItem;
        if (expandedItem != null) {
            menuModel.prepareItems();
            ArrayList items = menuModel.items;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                // Compares by identity, so an equal but distinct entry does not count as the
                // expanded item.
                if (((MenuEntry) items.get(i)) == expandedItem) {
                    this.expandedIndex = i;
                    return;
                }
            }
        }
        this.expandedIndex = -1;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final void notifyDataSetChanged() {
        // Recomputed before notifying observers, so views that re-query the count and items see
        // the new hidden slot.
        findExpandedIndex();
        super.notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Reuses a recycled row when one is given; the cast below assumes every row is a
        // MenuItemView inflated from this layout.
        if (view == null) {
            view = this.presenter.inflater.inflate(R.layout.abc_list_menu_item_layout, viewGroup, false);
        }
        ((MenuItemView) view).initialize(getItem(position));
        return view;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        MenuListPresenter listPresenter = this.presenter;
        MenuModel menuModel = listPresenter.menu;
        menuModel.prepareItems();
        int size = menuModel.items.size();
        listPresenter.getClass();
        // Shows one row fewer while an item is hidden; for example, 5 items with index 2 expanded
        // give a count of 4.
        return this.expandedIndex < 0 ? size : size - 1;
    }

    @Override // android.widget.Adapter
    public final MenuEntry getItem(int position) {
        MenuListPresenter listPresenter = this.presenter;
        MenuModel menuModel = listPresenter.menu;
        menuModel.prepareItems();
        ArrayList items = menuModel.items;
        listPresenter.getClass();
        int expanded = this.expandedIndex;
        // Positions at or past the hidden index skip over it: with index 2 hidden, position 2 maps
        // to item 3, while position 1 stays item 1.
        return (MenuEntry) items.get((expanded < 0 || position < expanded) ? position : position + 1);
    }
}
