package de.eq3.max.cl.dto.command;

/**
 * Data the client layer hands through MaxLocalDelegate.
 */
public class ClientCommand {
}
