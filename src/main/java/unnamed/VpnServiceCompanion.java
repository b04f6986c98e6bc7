package unnamed;

/** The companion object of GoFetchVpnService (GoFetchVpnService.Companion). */
public final class VpnServiceCompanion {
}
