package com.ixvera.weiwu.retrofit;

public class ApiUtils {
    public static final String SERVER_ROOT_URL = "http://app-server.example/";

    public static GitHubService service() {
        return RetrofitClient.getClient(SERVER_ROOT_URL + "api/")
                .create(GitHubService.class);
    }
}
