package com.lanrevel.magcast.constants;

/**
 * Contains constants that can be easily configured before build inside the project.
 */
public class Constants {

    /**
     * The development mode flag.
     * <ol>
     * <li>Production mode</li>
     * <li>Development mode (sandbox environment)</li>
     * </ol>
     */
    public static int DEVELOPMENT = 0;

    /**
     * The magazine id.
     */
    public static int MAGAZINE_ID = 560;

    /**
     * The push notification server url.
     */
    public static String PUSH_NOTIFICATION_SERVER_URL = "http://203.0.113.10/updateDevice.php";

    /**
     * The server products url.
     */
    public static String SERVER_PRODUCTS_URL = "http://www.magazine-host.example/accounts/1676/1676560/Live/scripts6.0/index.php?a=products";

    /**
     * The server subscription url.
     */
    public static String SERVER_SUBSCRIPTION_URL = "http://www.magazine-host.example/accounts/1676/1676560/Live/scripts6.0/index.php?a=subscription";

    /**
     * The server users url.
     */
    public static String SERVER_USERS_URL = "http://www.magazine-host.example/accounts/1676/1676560/Live/scripts6.0/index.php?a=users";

    /**
     * The error log url.
     */
    public static String ERROR_LOG_URL = "http://www.app-errors.example/AppErrorLog/errors";

    /**
     * The default page dimensions.
     */
    public static int DEFAULT_PAGE_WIDTH = 768, DEFAULT_PAGE_HEIGHT = 1024;

    /**
     * Google Cloud Messaging Sender ID.
     */
    public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
}
