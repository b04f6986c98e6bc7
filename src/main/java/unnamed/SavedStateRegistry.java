/*
 * Holds restored state and a registry of state providers keyed by string. Each restored bundle is
 * handed out once per key, because consuming removes the key. When nothing is left, the saved
 * bundle is dropped. Providers are appended to a doubly linked list in registration order, and a
 * key that already holds a provider is rejected.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;

public final class SavedStateRegistry {
   public final SavedStateStore registry = new SavedStateStore();
   public StateRecreator lifecycle;
   public boolean restored;
   public boolean pending;
   public Bundle savedState;
   public boolean enabled = true;

   public final Bundle consumeRestoredStateForKey(String key) {
      // Before restored is set, the error is reported through fail and null is returned.
      if (!this.restored) {
         KeyListenerRegistry.fail("You can consumeRestoredStateForKey only after super.onCreate of corresponding component");
         return null;
      }
      Bundle state = this.savedState;
      if (state == null) {
         return null;
      }
      Bundle result = state.getBundle(key);
      Bundle current = this.savedState;
      if (current != null) {
         current.remove(key);
      }
      BaseBundle remaining = this.savedState;
      if (remaining != null && !remaining.isEmpty()) {
         return result;
      }
      // Dropping the emptied bundle makes later calls return null at the null check above.
      this.savedState = null;
      return result;
   }

   public final void registerSavedStateProvider(String key, SavedStateProvider provider) {
      SavedStateStore store = this.registry;
      SavedStateEntry existing = store.get(key);
      Object previous;
      if (existing != null) {
         previous = existing.value;
      } else {
         SavedStateEntry entry = new SavedStateEntry(key, provider);
         store.size++;
         SavedStateEntry last = store.end;
         if (last == null) {
            store.start = entry;
            store.end = entry;
         } else {
            last.next = entry;
            entry.previous = last;
            store.end = entry;
         }
         previous = null;
      }

      // A duplicate key keeps the first provider: the new one is never stored, and illegalArgument
      // reports the clash.
      if ((SavedStateProvider) previous == null) {
         return;
      }
      ArgumentChecks.illegalArgument("SavedStateProvider with the given key is already registered");
   }
}
