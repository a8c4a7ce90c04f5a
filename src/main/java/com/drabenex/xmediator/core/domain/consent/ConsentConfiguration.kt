package com.drabenex.xmediator.core.domain.consent

/**
 * The user's consent as handed to bidders.
 */
class ConsentConfiguration
