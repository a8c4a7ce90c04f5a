package com.weldedor.android.xmediator.core.internal

/**
 * States and the actions registered for an event in a state (LoaderController: load on
 * ConsentStatus.Load once consent is granted). [flag] is kept as given; nothing reads it.
 */
class StateMachine<E>(val initial: StateMapping, val flag: Boolean) {
    private val actions = mutableMapOf<Pair<StateMapping, E>, () -> Unit>()

    fun register(state: StateMapping, event: E, action: () -> Unit) {
        actions[state to event] = action
    }

    /** A state, as the status resolvers map statuses to. */
    interface StateMapping
}

object IdleState : StateMachine.StateMapping

object ActiveState : StateMachine.StateMapping

object GrantedState : StateMachine.StateMapping

object NotGrantedState : StateMachine.StateMapping

object DeniedState : StateMachine.StateMapping

object PrimaryStatusMapping : StateMachine.StateMapping

object SecondaryStatusMapping : StateMachine.StateMapping
