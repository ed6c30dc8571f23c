/*
 * Server answer with the game's notices.
 */
package com.telmevia.sdk.services.bean;

import java.util.List;

public class GongGaoList extends ServerAnswer<List<GongGaoBean>> {
}
