package com.zenbefen.android.factory.bean;

public class LikeBean {
}
