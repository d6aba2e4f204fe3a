package com.dz.financing.event;

/**
 * EventBus事件：首页切换Tab
 */
public class GoToProductListEvent {
}
