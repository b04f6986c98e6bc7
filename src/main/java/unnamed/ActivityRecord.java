/*
 * Holds a fragment with its container id, lifecycle state limits and four animation ids; the
 * two-argument constructor starts both the current and maximum state at RESUMED.
 */
package unnamed;

public final class ActivityRecord {
    public int containerId;
    public FragmentBase fragment;
    public LifecycleState maxState;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
    public LifecycleState currentState;

    public ActivityRecord(){

    }
    
    public ActivityRecord(int containerId, FragmentBase fragment) {
        super();
        this.containerId = containerId;
        this.fragment = fragment;
        this.currentState = this.maxState = LifecycleState.RESUMED;
    }
}
