/*
 * Builds the application's shared objects on request. Each instance holds one id, and its get call
 * picks a constructor by that id. Each branch first pulls its dependencies through the
 * ApplicationComponent's own provider fields, so resolving one id can set off further get calls
 * before its constructor runs. Branches that need an Android context check it for null first. One
 * branch assembles the HTTP and JSON stack behind the API holder, and any id without a branch
 * fails at once.
 */
package app.inject

import app.account2.ApiClient
import app.account2.ApiLogger
import app.account2.ApiService
import app.account2.ElkApiCoordinator as ApiServiceHolder
import app.account2.ExamPreferences
import app.account2.OnboardingTracker
import app.account2.PreferenceStore
import app.account2.QuestionGrouper
import app.account2.ReferralLabelReporter
import app.account2.SessionStore
import app.account2.UserDataStore
import app.common2.AppReviewPrompter
import app.common2.CollapsibleCardStateStore
import app.common2.ContextHolder
import app.common2.ContextHolder2
import app.common2.DateTimeUtil
import app.common2.ExamNameProvider
import app.common2.LocalFileStore
import app.common2.NetworkStateCallback
import app.common2.NightModeHelper
import app.common2.AlarmScheduler as NotificationChannels
import app.common2.NotificationPermission as MetricList
import app.common2.ReminderNotifier as NotificationUtil
import app.common2.ReferralPromptManager
import app.screens.AnalyticsTracker
import app.screens.CrashReporter
import app.screens.CustomerIOTracker
import app.screens.ElkApiHolder
import app.screens.ExamStore
import app.screens.DraleLorStatsCalculator
import app.screens.ReviewTracker
import app.screens.SelectedExamUser
import app.study.QuizRepository
import app.study.StudyDataRepository
import app.takequiz.QuizSubmissionDialogUtil
import app.takequiz.QuizSubmitter
import com.squareup.moshi.Moshi
import dagger.hilt.android.internal.Contexts
import dagger.internal.Preconditions
import di.ApplicationComponent
import io.reactivex.rxjava3.schedulers.Schedulers as SchedulerProvider
import javax.inject.Provider
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * component supplies both the app context and the providers of every dependency, and providerId is
 * fixed at construction, so one instance always yields the same kind of object.
 */
class ComponentProvider(val component: ApplicationComponent, val providerId: Int) : Provider<Any> {

    /**
     * Returns Any, so callers must cast to the type their id produces. Every call constructs a new
     * object, except the branches that return one obtained elsewhere, such as the scheduler and
     * Resources.
     */
    override fun get(): Any {
        // Ids run from 0 to 35 with no gaps. For example, get with providerId 9 returns a new
        // ReviewTracker, while providerId 36 throws AssertionError(36).
        when (providerId) {
            // Dependencies are fetched outermost first, from apiClient down to ioScheduler, and
            // passed by position, so their order must match the UserDataStore constructor's eleven
            // parameters.
            0 -> return component.apiClient.get().let { apiClient ->
                component.sessionStore.get().let { sessionStore ->
                    component.examPreferences.get().let { examPreferences ->
                        component.preferenceStore.get().let { preferenceStore ->
                            component.localFileStore.get().let { localFileStore ->
                                component.notificationUtil.get().let { notificationUtil ->
                                    component.collapsibleCardStateStore.get().let { collapsibleCardStateStore ->
                                        component.dateTimeUtil.get().let { dateTimeUtil ->
                                            component.analyticsTracker.get().let { analyticsTracker ->
                                                component.examNameProvider.get().let { examNameProvider ->
                                                    component.ioScheduler.get().let { ioScheduler ->
                                                        UserDataStore(apiClient, sessionStore, examPreferences, preferenceStore, localFileStore, notificationUtil, collapsibleCardStateStore, dateTimeUtil, analyticsTracker, examNameProvider, ioScheduler)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The context reaches ApiClient only through the holder from the component's
            // contextHolder provider.
            1 -> return component.contextHolder.get().let { contextHolder ->
                ApiClient(contextHolder)
            }
            // checkNotNullFromProvides throws NullPointerException when context is null. Its
            // return value is dropped, and the let parameter is used once the check passes.
            2 -> return component.appComponent.context.let { context ->
                Preconditions.checkNotNullFromProvides(context)
                ContextHolder(context)
            }
            3 -> return component.appComponent.context.let { context ->
                Preconditions.checkNotNullFromProvides(context)
                SessionStore(context)
            }
            4 -> return component.appComponent.context.let { context ->
                Preconditions.checkNotNullFromProvides(context)
                ExamPreferences(context)
            }
            // The context is checked before examPreferences is fetched, so a null context fails
            // without resolving that dependency.
            5 -> return component.appComponent.context.let { context ->
                Preconditions.checkNotNullFromProvides(context)
                component.examPreferences.get().let { examPreferences ->
                    PreferenceStore(context, examPreferences)
                }
            }
            // LocalFileStore takes analyticsTracker and apiClient, which are fetched in that order
            // after the context check.
            6 -> return component.appComponent.context.let { context ->
                Preconditions.checkNotNullFromProvides(context)
                component.analyticsTracker.get().let { analyticsTracker ->
                    component.apiClient.get().let { apiClient ->
                        LocalFileStore(context, analyticsTracker, apiClient)
                    }
                }
            }
            // AnalyticsTracker gets five dependencies, fetched in the same order as its
            // parameters.
            7 -> return component.selectedExamUser.get().let { selectedExamUser ->
                component.reviewTracker.get().let { reviewTracker ->
                    component.crashReporter.get().let { crashReporter ->
                        component.customerIOTracker.get().let { customerIOTracker ->
                            component.preferenceStore.get().let { preferenceStore ->
                                AnalyticsTracker(selectedExamUser, reviewTracker, crashReporter, customerIOTracker, preferenceStore)
                            }
                        }
                    }
                }
            }
            8 -> return component.examPreferences.get().let { examPreferences ->
                SelectedExamUser(examPreferences)
            }
            // Branches 9, 10 and 11 take no dependencies and make a fresh instance on each call.
            9 -> return ReviewTracker()
            10 -> return CrashReporter()
            11 -> return CustomerIOTracker()
            // NotificationUtil is the import alias for ReminderNotifier, which is built from the
            // checked context and notificationChannels.
            12 -> return component.appComponent.context.let { context ->
                Preconditions.checkNotNullFromProvides(context)
                component.notificationChannels.get().let { notificationChannels ->
                    NotificationUtil(context, notificationChannels)
                }
            }
            // NotificationChannels is the import alias for AlarmScheduler, so this branch
            // constructs an AlarmScheduler.
            13 -> return component.appComponent.context.let { context ->
                Preconditions.checkNotNullFromProvides(context)
                NotificationChannels(context)
            }
            14 -> return component.appComponent.context.let { context ->
                Preconditions.checkNotNullFromProvides(context)
                CollapsibleCardStateStore(context)
            }
            // DateTimeUtil needs no dependencies, and each call returns a new one.
            15 -> return DateTimeUtil()
            16 -> return component.appComponent.context.let { context ->
                Preconditions.checkNotNullFromProvides(context)
                ExamNameProvider(context)
            }
            // SchedulerProvider aliases RxJava's Schedulers, and io() hands back the shared I/O
            // scheduler rather than constructing one.
            17 -> return SchedulerProvider.io()
            18 -> return NightModeHelper()
            // The inner context shadows the outer one and is the Application found by
            // Contexts.getApplication. The null check applies to that Application, and the branch
            // returns its Resources.
            19 -> return component.appComponent.context.let { context ->
                Contexts.getApplication(context).let { context ->
                    Preconditions.checkNotNullFromProvides(context)
                    context.resources
                }
            }
            20 -> return component.appComponent.context.let { context ->
                Preconditions.checkNotNullFromProvides(context)
                NetworkStateCallback(context)
            }
            // QuizSubmissionDialogUtil is built without dependencies, once per call.
            21 -> return QuizSubmissionDialogUtil()
            // OnboardingTracker takes userDataStore, analyticsTracker and examPreferences in that
            // order.
            22 -> return component.userDataStore.get().let { userDataStore ->
                component.analyticsTracker.get().let { analyticsTracker ->
                    component.examPreferences.get().let { examPreferences ->
                        OnboardingTracker(userDataStore, analyticsTracker, examPreferences)
                    }
                }
            }
            // MetricList aliases NotificationPermission, which receives the contextHolder2
            // dependency rather than a raw context.
            23 -> return component.contextHolder2.get().let { contextHolder2 ->
                MetricList(contextHolder2)
            }
            24 -> return component.appComponent.context.let { context ->
                Preconditions.checkNotNullFromProvides(context)
                ContextHolder2(context)
            }
            25 -> return component.userDataStore.get().let { userDataStore ->
                component.examPreferences.get().let { examPreferences ->
                    ExamStore(userDataStore, examPreferences)
                }
            }
            26 -> return component.elkApiHolder.get().let { elkApiHolder ->
                component.userDataStore.get().let { userDataStore ->
                    component.examPreferences.get().let { examPreferences ->
                        ReferralLabelReporter(elkApiHolder, userDataStore, examPreferences)
                    }
                }
            }
            // ElkApiHolder wraps the holder from the apiServiceHolder provider, and the
            // ApiServiceHolder type here is the ElkApiCoordinator alias.
            27 -> return component.apiServiceHolder.get().let { apiServiceHolder ->
                ElkApiHolder(apiServiceHolder)
            }
            // Each call builds a separate OkHttp client, Moshi instance and Retrofit service. The
            // holder leaves this branch with api already assigned.
            28 -> {
                // Builds the HTTP client with logging and creates the API service for the transport endpoint
                val apiServiceHolder = ApiServiceHolder()
                // ApiLogger receives each log line, and the BASIC level writes only the request
                // and response lines, without headers or bodies.
                val loggingInterceptor = HttpLoggingInterceptor(ApiLogger)
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
                // newBuilder starts from a default client's settings. interceptors() returns the
                // builder's live list, so adding to it registers an application interceptor.
                val clientBuilder = OkHttpClient().newBuilder()
                clientBuilder.interceptors().add(loggingInterceptor)
                val httpClient = clientBuilder.build()
                // Moshi is built with no added adapters, so only its built-in ones are available
                // to the converter.
                val jsonMapper = Moshi.Builder().build()
                val converterFactory = MoshiConverterFactory.create(jsonMapper)
                val callAdapterFactory = RxJava3CallAdapterFactory.create()
                val retrofitBuilder = Retrofit.Builder()
                // A JVM system property can override the base URL. Retrofit rejects any base URL
                // whose path doesn't end in a slash, so an override must keep the trailing slash.
                retrofitBuilder.baseUrl(System.getProperty("elk.baseUrl", "https://transport.quizapp.example/"))
                retrofitBuilder.client(httpClient)
                retrofitBuilder.addConverterFactory(converterFactory)
                // Adding to callAdapterFactories() has the same effect as addCallAdapterFactory
                // and lets ApiService methods return RxJava 3 types.
                retrofitBuilder.callAdapterFactories().add(callAdapterFactory)
                // create returns a proxy implementing ApiService, backed by the client, converter
                // and adapter configured above.
                apiServiceHolder.api = retrofitBuilder.build().create(ApiService::class.java)
                return apiServiceHolder
            }
            // QuestionGrouper is built on userDataStore alone.
            29 -> return component.userDataStore.get().let { userDataStore ->
                QuestionGrouper(userDataStore)
            }
            // examPreferences is fetched before userDataStore, yet QuizRepository receives them as
            // userDataStore and then examPreferences.
            30 -> return component.examPreferences.get().let { examPreferences ->
                component.userDataStore.get().let { userDataStore ->
                    QuizRepository(userDataStore, examPreferences)
                }
            }
            // StudyDataRepository takes the checked context, userDataStore and dateTimeUtil.
            31 -> return component.appComponent.context.let { context ->
                Preconditions.checkNotNullFromProvides(context)
                component.userDataStore.get().let { userDataStore ->
                    component.dateTimeUtil.get().let { dateTimeUtil ->
                        StudyDataRepository(context, userDataStore, dateTimeUtil)
                    }
                }
            }
            // ReferralPromptManager combines userDataStore with dateTimeUtil.
            32 -> return component.userDataStore.get().let { userDataStore ->
                component.dateTimeUtil.get().let { dateTimeUtil ->
                    ReferralPromptManager(userDataStore, dateTimeUtil)
                }
            }
            33 -> return AppReviewPrompter()
            // QuizSubmitter receives userDataStore plus the dialog helper from the
            // quizSubmissionDialogUtil provider.
            34 -> return component.userDataStore.get().let { userDataStore ->
                component.quizSubmissionDialogUtil.get().let { quizSubmissionDialogUtil ->
                    QuizSubmitter(userDataStore, quizSubmissionDialogUtil)
                }
            }
            // As in branch 30, examPreferences is fetched first but passed second to
            // DraleLorStatsCalculator.
            35 -> return component.examPreferences.get().let { examPreferences ->
                component.userDataStore.get().let { userDataStore ->
                    DraleLorStatsCalculator(userDataStore, examPreferences)
                }
            }
            else -> throw AssertionError(providerId)
        }
    }
}
