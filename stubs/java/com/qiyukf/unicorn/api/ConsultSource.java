// Stand-in for the Qiyu customer-service SDK's ConsultSource, written for this project from the app's calls.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public ConsultSource(String uri, String title, String custom) {
    }
}
