/*
 * Overrides applyFlags to call write on the given writer with null and 8.
 */
package unnamed;

public final class ProfileOperation extends ProfileOperationBase
{
    @Override
    public final void applyFlags(ProfileWriter profileWriter)
    {
        profileWriter.write(null, 8);
    }
}
