package com.ixvera.weiwu.retrofit;

public class ApiUtils {
    // 设置 weiwu.server 指向别的服务器（运行和测试时为本机的替身服务器）
    public static final String SERVER_ROOT_URL = System.getProperty("weiwu.server", "http://app-server.example/");

    public static GitHubService service() {
        return RetrofitClient.getClient(SERVER_ROOT_URL + "api/")
                .create(GitHubService.class);
    }
}
