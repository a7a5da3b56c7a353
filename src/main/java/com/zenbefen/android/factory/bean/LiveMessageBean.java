package com.zenbefen.android.factory.bean;

public class LiveMessageBean {
}
