package de.eq3.max.cl.dto;

/**
 * Data the client layer hands through MaxLocalDelegate.
 */
public class PushButtonConfiguration {
}
