/*
 * Adapts five kinds of callback to one Kotlin Function1, chosen by kind, with target and tag fixed
 * at construction and the call's argument supplied by invoke. Kind 0 places a loaded Drawable into
 * a list item's icon, and kind 1 handles one VPN health-check ping result for MainActivity. Kind 1
 * reads and writes static fields of GoFetchVpnService, maps the ping to a ConnectionStatus, shows
 * avatar events when that status changes, and posts the activity's healthCheckTask again so checks
 * keep repeating. All other kinds pass target, tag and argument straight to other static
 * functions.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.example.gofetch.MainActivity;
import com.example.gofetch.avatars.AvatarEvent;
import com.example.gofetch.vpn.GoFetchVpnService;

import java.util.List;

import kotlin.jvm.functions.Function1;

import yads.ar1;

public final class DrawableCallback implements Function1 {
    /**
     * Picks the branch in invoke: 0 for a drawable, 1 for a ping result, 2 and 3 for their
     * forwards, and any other value for the Boolean forward.
     */
    public final int kind;
    public final Object target;
    /**
     * For kind 0 the adapter position the drawable was loaded for, for kind 1 the ping cycle
     * generation, otherwise passed through unchanged.
     */
    public final int tag;

    public DrawableCallback(Object target, int tag, int kind) {
        this.kind = kind;
        this.target = target;
        this.tag = tag;
    }

    /**
     * Sets the same three fields as the first constructor; only the parameter order differs.
     */
    public DrawableCallback(int tag, Object target, int kind) {
        this.kind = kind;
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        int requestedPosition;
        switch (this.kind) {
            case 0:
                Drawable drawable = (Drawable) arg;
                // getClass() on a null drawable throws NullPointerException, so a null result
                // fails here and not inside setImageDrawable.
                drawable.getClass();
                AppViewHolder appHolder = (AppViewHolder) this.target;
                int adapterPosition = appHolder.getAdapterPosition();
                requestedPosition = this.tag;
                // The holder may have been rebound to another position while the drawable loaded;
                // in that case the icon is left alone so it doesn't show another row's image.
                if (adapterPosition == requestedPosition) {
                    appHolder.iconView.setImageDrawable(drawable);
                }
                return UnitValue.INSTANCE;
            case 1:
                int generation = this.tag;
                MainActivity mainActivity = (MainActivity) this.target;
                long ping = ((Long) arg).longValue();
                UnitValue unitValue = UnitValue.INSTANCE;
                // A ping from an earlier generation is dropped before it can clear pingActive or
                // post another health check beside the current cycle's.
                if (generation != mainActivity.pingGeneration) {
                    Log.d("GoFetch", "[VPN_HEALTH_CHECK] Ответ пинга отброшен: цикл был перезапущен.");
                    return unitValue;
                }
                mainActivity.pingActive = false;
                // When the screen isn't resumed or the VPN isn't connected, nothing is posted and
                // the fast-ping series is stopped, so the chain ends here.
                if (MainActivity.resumed && GoFetchVpnService.state instanceof ConnectedState) {
                    // The skipNextPing branch keeps this 5000 ms delay, and neither it nor the
                    // first-attempt branch updates pingMs or the status.
                    long delay = 5000;
                    if (GoFetchVpnService.firstAttempt) {
                        GoFetchVpnService.firstAttempt = false;
                        delay = 1500;
                        Log.d("GoFetch", "[VPN_HEALTH_CHECK] Прогрев сокета. Пинг " + ping + " мс. Повторный тест через 1.5 сек.");
                    } else if (GoFetchVpnService.skipNextPing) {
                        GoFetchVpnService.skipNextPing = false;
                        Log.d("GoFetch", "[VPN_HEALTH_CHECK] Замер сразу после теста скорости (" + ping + " мс) отброшен — статус не обновляем.");
                    } else {
                        GoFetchVpnService.pingMs = ping;
                        ConnectionStatus.Companion.getClass();
                        // Negative ping values are status codes: -1 checking, -3 no internet, -2 VPN blocked
                        ConnectionStatus status = ConnectionStatus.CHECKING;
                        // Example: 120 gives NORMAL, 800 and 950 give EXTREME_PING, and -2 gives
                        // VPN_BLOCKED_DIRECT_OK.
                        if (ping != -1) {
                            status = ConnectionStatus.NO_GLOBAL_INTERNET;
                            if (ping != -3) {
                                status = ConnectionStatus.VPN_BLOCKED_DIRECT_OK;
                                if (ping != -2) {
                                    status = ping >= 800 ? ConnectionStatus.EXTREME_PING : ConnectionStatus.NORMAL;
                                }
                            }
                        }
                        ConnectionStatus previousStatus = GoFetchVpnService.connectionStatus;
                        // Avatar events and fastPingsLeft changes fire only when the status actually
                        // changes, not on every ping.
                        if (status != GoFetchVpnService.connectionStatus) {
                            ConnectionStatus noInternet = ConnectionStatus.NO_GLOBAL_INTERNET;
                            AvatarEvent avatarEvent = null;
                            if (status == noInternet) {
                                avatarEvent = AvatarEvent.NoInternetAtAll.INSTANCE;
                            } else {
                                ConnectionStatus blockedDirectOk = ConnectionStatus.VPN_BLOCKED_DIRECT_OK;
                                if (status == blockedDirectOk) {
                                    avatarEvent = AvatarEvent.InternetAvailableDirectOnly.INSTANCE;
                                } else {
                                    ConnectionStatus extremePing = ConnectionStatus.EXTREME_PING;
                                    if (status == extremePing) {
                                        avatarEvent = AvatarEvent.PingAnomalouslyHigh.INSTANCE;
                                    } else if (status == ConnectionStatus.NORMAL) {
                                        // Fails fast with a NullPointerException if
                                        // connectionStatus was never set.
                                        previousStatus.getClass();
                                        // ConnectionRecovered is shown only after one of the three
                                        // degraded states, so moving from CHECKING to NORMAL shows
                                        // no avatar event.
                                        if (previousStatus == noInternet || previousStatus == blockedDirectOk || previousStatus == extremePing) {
                                            avatarEvent = AvatarEvent.ConnectionRecovered.INSTANCE;
                                        }
                                    }
                                }
                            }
                            if (avatarEvent != null) {
                                mainActivity.showAvatarEvent(avatarEvent);
                            }
                            status.getClass();
                            // Entering either offline state arms four fast pings. fastPingsLeft is
                            // decremented before each schedule, giving 2000 ms delays with 3, 2, 1
                            // and 0 left, then 10000 ms.
                            if (status == ConnectionStatus.VPN_BLOCKED_DIRECT_OK || status == noInternet) {
                                GoFetchVpnService.fastPingsLeft = 4;
                                Log.i("GoFetch", "[VPN_HEALTH_CHECK] Вход в состояние " + status + " — серия из 4 ускоренных пингов по 2000 мс.");
                            }
                            // Going to EXTREME_PING or CHECKING leaves fastPingsLeft as it was;
                            // only NORMAL cancels a running fast series.
                            if (status == ConnectionStatus.NORMAL) {
                                GoFetchVpnService.fastPingsLeft = 0;
                            }
                            GoFetchVpnService.connectionStatus = status;
                        }
                        // Only -2 and -3 skip the stable-connection path; any other value,
                        // including one of 800 ms or more, calls onConnectionStable and
                        // showPendingDialogs.
                        if (ping == -2) {
                            Log.w("GoFetch", "[VPN_HEALTH_CHECK] Ограниченный доступ: интернет на телефоне работает, но VPN-сервер заблокирован.");
                        } else if (ping == -3) {
                            Log.e("GoFetch", "[VPN_HEALTH_CHECK] Критическая ошибка: на устройстве полностью отсутствует интернет.");
                        } else {
                            Log.d("GoFetch", "[VPN_HEALTH_CHECK] Соединение стабильно. Время задержки: " + ping + " мс.");
                            mainActivity.onConnectionStable();
                            mainActivity.showPendingDialogs();
                        }
                        // The VPN state is rendered again after every counted ping, even when the
                        // status has not changed.
                        mainActivity.renderVpnState(GoFetchVpnService.state);
                        long nextDelay = 2000;
                        // Example: on entering NO_GLOBAL_INTERNET the counter becomes 4, and this
                        // call lowers it to 3 and schedules in 2000 ms.
                        if (GoFetchVpnService.fastPingsLeft > 0) {
                            GoFetchVpnService.fastPingsLeft--;
                            Log.d("GoFetch", "[VPN_HEALTH_CHECK] Следующий тест через 2000 мс (осталось: " + GoFetchVpnService.fastPingsLeft + ").");
                        } else {
                            Log.d("GoFetch", "[VPN_HEALTH_CHECK] Следующий тест через 10000 мс (обычный режим).");
                            nextDelay = 10000;
                        }
                        delay = nextDelay;
                    }
                    // If the activity has no healthCheckTask, no next check is posted.
                    Runnable runnable = mainActivity.healthCheckTask;
                    if (runnable != null) {
                        mainActivity.mainHandler.postDelayed(runnable, delay);
                    }
                } else {
                    Log.d("GoFetch", "[VPN_HEALTH_CHECK] Ответ пинга отброшен: экран не активен или VPN не подключён.");
                    mainActivity.stopFastPing();
                }
                return unitValue;
            case 2:
                // Kinds 2, 3 and default cast the argument to what each forward expects; a wrong
                // argument type throws ClassCastException.
                return yads.fz0.a((yads.fz0) this.target, this.tag, (ar1) arg);
            case 3:
                return yads.hu0.a(this.tag, this.target, (List) arg);
            default:
                return yads.z71.a((AdStateListener) this.target, this.tag, ((Boolean) arg).booleanValue());
        }
    }
}
