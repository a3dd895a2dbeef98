/*
 * Builds the Retrofit service for the app's API with the base URL SERVER_ROOT_URL plus "api/".
 * Both roots are read from system properties once, when the class is initialised, so setting a
 * property later has no effect.
 */
package com.ixvera.weiwu.retrofit;

public class ApiUtils {
    // 设置 weiwu.server 指向别的服务器（运行和测试时为本机的替身服务器）
    public static final String SERVER_ROOT_URL = System.getProperty("weiwu.server", "http://app-server.example/");
    // 设置 weiwu.web 指向网页和图片的服务器（广告页、头像预览）
    public static final String WEB_ROOT_URL = System.getProperty("weiwu.web", "http://app.example/");

    public static GitHubService service() {
        return RetrofitClient.getClient(SERVER_ROOT_URL + "api/")
                .create(GitHubService.class);
    }
}
