/*
 * Wraps the parent Parcelable so subclasses can add their own saved fields on top of it, and
 * writes that parent state into a parcel. The shared EMPTY_STATE marks "no parent state": the
 * parcel constructor turns a null read into it, and the Parcelable constructor turns it back into
 * a stored null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseSavedState implements Parcelable
{
    public static final EmptySavedState EMPTY_STATE = new EmptySavedState();

    public static final Parcelable.Creator<BaseSavedState> CREATOR = new SavedStateCreator(0);

    public final Parcelable superState;

    public BaseSavedState()
    {
        this.superState = null;
    }

    public BaseSavedState(Parcel source, ClassLoader loader)
    {
        // Read the superState
        Parcelable superState = source.readParcelable(loader);
        // Check for potential null value and in that case default to the EMPTY_STATE instance
        this.superState = superState != null ? superState : EMPTY_STATE;
    }

    public BaseSavedState(Parcelable superState)
    {
        // A null argument is rejected; callers with no parent state pass EMPTY_STATE instead.
        if (superState == null)
        {
            Checks.fail("superState must not be null");
            throw null;
        }
        this.superState = superState != EMPTY_STATE ? superState : null;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeParcelable(superState, flags);
    }
}
