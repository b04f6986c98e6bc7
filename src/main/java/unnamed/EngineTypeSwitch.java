package unnamed;

/**
 * Maps EngineType ordinals to the case numbers the service's engine switches use (1-based, in
 * declaration order).
 */
public final class EngineTypeSwitch {
    /**
     * The array is sized by values().length. A new constant stays at 0 here and matches no case
     * until it is mapped below.
     */
    public static final int[] $SwitchMap$unnamed$EngineType = new int[EngineType.values().length];

    static {
        $SwitchMap$unnamed$EngineType[EngineType.XRAY.ordinal()] = 1;
        $SwitchMap$unnamed$EngineType[EngineType.XRAY_CADDY.ordinal()] = 2;
        $SwitchMap$unnamed$EngineType[EngineType.MIRAGE.ordinal()] = 3;
    }

    private EngineTypeSwitch() {
    }
}
