package com.example.gofetch.avatars;

/**
 * Something the avatar reacts to. Each event is a singleton; its simple class name is the
 * event_name sent with the AVATAR_EVENT broadcast, so the names must not change.
 */
public abstract class AvatarEvent {
    /**
     * The private constructor means only the classes nested here can extend AvatarEvent, so the
     * set of events is closed.
     */
    private AvatarEvent() {
    }

    /**
     * Events carry no state. Compare them against INSTANCE by identity.
     */
    public static final class FirstLaunchIntro extends AvatarEvent {
        /**
         * The private constructor below keeps this the only instance, created when the class is
         * first loaded.
         */
        public static final FirstLaunchIntro INSTANCE = new FirstLaunchIntro();

        private FirstLaunchIntro() {
        }
    }

    /**
     * Renaming any class here changes the event_name it is broadcast as, and receivers matching
     * the old name stop reacting.
     */
    public static final class AppOpenedDisconnected extends AvatarEvent {
        public static final AppOpenedDisconnected INSTANCE = new AppOpenedDisconnected();

        private AppOpenedDisconnected() {
        }
    }

    public static final class AppOpenedConnected extends AvatarEvent {
        public static final AppOpenedConnected INSTANCE = new AppOpenedConnected();

        private AppOpenedConnected() {
        }
    }

    public static final class ConnectingStarted extends AvatarEvent {
        public static final ConnectingStarted INSTANCE = new ConnectingStarted();

        private ConnectingStarted() {
        }
    }

    public static final class ConnectionEstablished extends AvatarEvent {
        public static final ConnectionEstablished INSTANCE = new ConnectionEstablished();

        private ConnectionEstablished() {
        }
    }

    public static final class GoodMorning extends AvatarEvent {
        public static final GoodMorning INSTANCE = new GoodMorning();

        private GoodMorning() {
        }
    }

    public static final class Idle extends AvatarEvent {
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }

    public static final class NoActiveSubscriptionChoice extends AvatarEvent {
        public static final NoActiveSubscriptionChoice INSTANCE = new NoActiveSubscriptionChoice();

        private NoActiveSubscriptionChoice() {
        }
    }

    public static final class ConnectionRecovered extends AvatarEvent {
        public static final ConnectionRecovered INSTANCE = new ConnectionRecovered();

        private ConnectionRecovered() {
        }
    }

    public static final class NoInternetAtAll extends AvatarEvent {
        public static final NoInternetAtAll INSTANCE = new NoInternetAtAll();

        private NoInternetAtAll() {
        }
    }

    public static final class NewQuest extends AvatarEvent {
        public static final NewQuest INSTANCE = new NewQuest();

        private NewQuest() {
        }
    }

    public static final class PingAnomalouslyHigh extends AvatarEvent {
        public static final PingAnomalouslyHigh INSTANCE = new PingAnomalouslyHigh();

        private PingAnomalouslyHigh() {
        }
    }

    public static final class SubscriptionExpired extends AvatarEvent {
        public static final SubscriptionExpired INSTANCE = new SubscriptionExpired();

        private SubscriptionExpired() {
        }
    }

    public static final class SubscriptionPurchased extends AvatarEvent {
        public static final SubscriptionPurchased INSTANCE = new SubscriptionPurchased();

        private SubscriptionPurchased() {
        }
    }

    public static final class QuestRewardReceived extends AvatarEvent {
        public static final QuestRewardReceived INSTANCE = new QuestRewardReceived();

        private QuestRewardReceived() {
        }
    }

    public static final class TokenBlocked extends AvatarEvent {
        public static final TokenBlocked INSTANCE = new TokenBlocked();

        private TokenBlocked() {
        }
    }

    public static final class Disconnected extends AvatarEvent {
        public static final Disconnected INSTANCE = new Disconnected();

        private Disconnected() {
        }
    }

    /**
     * A new event needs the same shape: a final nested class with a private constructor and one
     * INSTANCE.
     */
    public static final class InternetAvailableDirectOnly extends AvatarEvent {
        public static final InternetAvailableDirectOnly INSTANCE = new InternetAvailableDirectOnly();

        private InternetAvailableDirectOnly() {
        }
    }
}
