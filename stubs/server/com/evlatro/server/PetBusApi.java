// Backend stand-in, pet transport (pethouse-car), customer and driver sides, wallet.
package com.evlatro.server;

public class PetBusApi {

    static void register(PetServer s) {
    }
}
