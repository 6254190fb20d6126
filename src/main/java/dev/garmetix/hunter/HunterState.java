package dev.garmetix.hunter;

/**
 * Holds the last hunter flag received from the server, false until the first State arrives.
 */
public final class HunterState { private static boolean active; private HunterState(){} public static boolean active(){return active;} public static void receive(boolean v){active=v;} }
