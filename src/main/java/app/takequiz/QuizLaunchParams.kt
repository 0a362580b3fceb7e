package app.takequiz

import com.cyriro.android.study.ralrotec.RalroTecBottomSheetParams

/** The setup sheet a premium quiz card opens, with what the sheet needs. */
typealias QuizLaunchParams = RalroTecBottomSheetParams
