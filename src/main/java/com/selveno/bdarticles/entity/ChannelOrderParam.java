package com.selveno.bdarticles.entity;

/**
 * Body of cms/app/channel/channelByTime.
 */
public class ChannelOrderParam {
}
