/*
 * Passes the testing tools straight through from TestingToolsService, which rebuilds them on each
 * execute call.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingToolsService
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.Tool

class GetAvailableTools(private val testingToolsService: TestingToolsService) {
    fun execute(): List<Tool> = testingToolsService.getAvailableTools()
}
