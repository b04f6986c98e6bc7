/*
 * Acts as a Parcelable creator for ten saved-state types, chosen by kind. Values 0 through 8 each
 * map to a fixed class, and any other value maps to PagerSavedState. Both createFromParcel
 * overloads follow the same mapping and differ only in the class loader passed on, which is null
 * in the one-argument form. newArray uses the same mapping to pick the array type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    /**
     * Fixed per instance. Any value outside 0 to 8 selects the pager state.
     */
    public final int kind;

    @Override
    public final Object createFromParcel(Parcel source) {
        switch (this.kind) {
            case 0:
                // Kind 0 is the empty base state. Its parcel must hold a null nested parcelable,
                // and the shared EMPTY_STATE instance is returned instead of a new object.
                Parcelable superState = source.readParcelable(null);
                if (superState == null) {
                    return BaseSavedState.EMPTY_STATE;
                }
                // A non-null nested state is reported through illegalState. If that call returns,
                // the result is null.
                KeyListenerRegistry.illegalState("superState must be null");
                return null;
            case 1:
                return new ButtonSavedState(source, null);
            case 2:
                return new DrawerSavedState(source, null);
            case 3:
                return new ListSavedState(source, null);
            case 4:
                return new NavigationSavedState(source, null);
            case 5:
                return new SearchSavedState(source, null);
            case 6:
                return new SheetSavedState(source, null);
            case 7:
                return new TextFieldSavedState(source, null);
            case 8:
                return new ToolbarSavedState(source, null);
            default:
                // The pager state reads three more values after its constructor, in this order:
                // view id, current item, adapter state. The parcel must hold them in that order.
                PagerSavedState state = new PagerSavedState(source, null);
                state.viewId = source.readInt();
                state.currentItem = source.readInt();
                state.adapterState = source.readParcelable(null);
                return state;
        }
    }

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader loader) {
        switch (this.kind) {
            case 0:
                Parcelable superState = source.readParcelable(loader);
                if (superState != null) {
                    KeyListenerRegistry.illegalState("superState must be null");
                    return null;
                }
                return BaseSavedState.EMPTY_STATE;
            case 1:
                return new ButtonSavedState(source, loader);
            case 2:
                return new DrawerSavedState(source, loader);
            case 3:
                return new ListSavedState(source, loader);
            case 4:
                return new NavigationSavedState(source, loader);
            case 5:
                return new SearchSavedState(source, loader);
            case 6:
                return new SheetSavedState(source, loader);
            case 7:
                return new TextFieldSavedState(source, loader);
            case 8:
                return new ToolbarSavedState(source, loader);
            default:
                PagerSavedState state = new PagerSavedState(source, loader);
                state.viewId = source.readInt();
                state.currentItem = source.readInt();
                state.adapterState = source.readParcelable(loader);
                return state;
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new BaseSavedState[size];
            case 1:
                return new ButtonSavedState[size];
            case 2:
                return new DrawerSavedState[size];
            case 3:
                return new ListSavedState[size];
            case 4:
                return new NavigationSavedState[size];
            case 5:
                return new SearchSavedState[size];
            case 6:
                return new SheetSavedState[size];
            case 7:
                return new TextFieldSavedState[size];
            case 8:
                return new ToolbarSavedState[size];
            default:
                return new PagerSavedState[size];
        }
    }
}
