/*
 * Supplies a text label and accepts a LabelListener.
 */
package unnamed;

public interface LabelProvider {
	String getLabel();

	void setListener(LabelListener listener);
}
