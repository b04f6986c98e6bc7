package unnamed;

/**
 * A menu whose callbacks QuestManager receives (androidx MenuBuilder in the library).
 */
public interface ActionMenu {
}
