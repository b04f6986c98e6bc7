package unnamed;

import org.json.JSONObject;

/**
 * Maps one key of a JSON object to a value. Kind 4: a key of the pending-reward map
 * (QUEST_REWARD_PENDING_DISPLAY_JSON) to its QuestReward.
 */
public final class IndexedFunction {
    public final int kind;
    public final Object arg;

    public IndexedFunction(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    public Object invoke(Object key) {
        String rewardKey = (String) key;
        JSONObject entry = ((JSONObject) arg).optJSONObject(rewardKey);
        if (entry == null) {
            entry = new JSONObject();
        }
        String expiresAt = entry.isNull("expiresAt") ? null : entry.optString("expiresAt", null);
        return new QuestReward(rewardKey, entry.optLong("trafficLimitBytes", 0L), expiresAt);
    }
}
