/*
 * Answers metric queries from user properties and stored user stats, returning either a number or
 * a missing marker. load computes the result synchronously, logs it at info level and returns it
 * directly without suspending. Install age is measured from the user's install date to the request
 * start, with a stored age used when no date is known. First ecpm sums the stored per-ad-type
 * values over the requested ad types.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.UserProperties;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.time.Duration;

public final class PropertiesMetricsCollector implements AdLoader3 {
   public final UserPropertiesProvider userPropertiesProvider;
   public final MetricsStore metricsRepository;

   public PropertiesMetricsCollector(UserPropertiesProvider userPropertiesProvider, MetricsStoreFactory metricsStoreFactory) {
      this.userPropertiesProvider = userPropertiesProvider;
      this.metricsRepository = metricsStoreFactory;
   }

   public final AdResult computeMetric(AdRequest4 metric, AdSlot adRequest) {
      // only the install age and the first ecpm are computed here
      switch (metric.id) {
      default:
         XMediatorLogger.INSTANCE.warning_brL6HTI(CappingLogTags.metricsCategory, () -> {
            return unhandledMetricMessage(metric);
         });
         return AdResult.Missing.INSTANCE;
      case INSTALL_AGE: {
         Object properties = this.userPropertiesProvider.userProperties.get();
         Date installDate = ((UserProperties)properties).getInstallDate();
         long ageSeconds;
         // With an install date, age is the request start minus install time in whole seconds, so
         // 90500 ms gives 90; without one, the stored install age duration is converted to whole
         // seconds.
         if (installDate != null) {
            ageSeconds = (adRequest.startedAt.getTime() - installDate.getTime()) / 1000L;
         } else {
            ageSeconds = RawDurations.inWholeSeconds(this.metricsRepository.settingsFor(FetchKind.Scope.METRICS).userStats.getInstallAge());
         }

         return new AdResult.NumberValue(ageSeconds);
      }
      case FIRST_ECPM: {
         PropertyValue params = metric.params;
         // Without params the ad types are null, and sumEcpm widens that to all ad types.
         Number ecpm = this.sumEcpm(params != null ? params.adTypes : null);
         if (ecpm != null) {
            return new AdResult.NumberValue(ecpm.doubleValue());
         }

         return AdResult.Missing.INSTANCE;
      }
      }
   }

   public static final String emptyAdTypesMessage() {
      return "Properties Metrics received empty adTypes for first ecpm";
   }

   public static final String metricResultMessage(AdResult metricResult, AdRequest4 metric) {
      return "Properties Metrics returned " + metricResult + " for " + metric.id;
   }

   public static final String unhandledMetricMessage(AdRequest4 metric) {
      return "Properties Metrics received unhandled " + metric.id;
   }

   /**
    * Returns null only for an explicitly empty set, which computeMetric turns into Missing.
    */
   public final Double sumEcpm(Set<? extends AdType> adTypes) {
      if (adTypes == null) {
         adTypes = AdType.Companion.all();
      }

      if (adTypes.isEmpty()) {
         XMediatorLogger.INSTANCE.warning_brL6HTI(CappingLogTags.metricsCategory, PropertiesMetricsCollector::emptyAdTypesMessage);
         return null;
      } else {
         Map<AdType, Float> usableEcpmRecord = this.metricsRepository.settingsFor(FetchKind.Scope.METRICS).userStats.ecpmFirst24h;
         // A missing stored record counts as empty, so every type contributes zero and the result
         // is 0.0 rather than null.
         if (usableEcpmRecord == null) {
            usableEcpmRecord = MapsKt.emptyMap();
         }

         Iterator<? extends AdType> iterator = adTypes.iterator();
         double sum = 0.0;
         while (iterator.hasNext()) {
            Float ecpm = usableEcpmRecord.get((AdType)iterator.next());
            // Types without a stored value add zero; for example stored values 1.5 and 2.0 plus
            // one absent type give 3.5.
            sum += ecpm != null ? ecpm.floatValue() : 0.0;
         }

         return sum;
      }
   }

   @Override
   public final Object load(AdRequest4 adRequest, AdSlot adSlot, Continuation<? super AdResult> completion) {
      AdResult metricResult = this.computeMetric(adRequest, adSlot);
      XMediatorLogger.INSTANCE.info_brL6HTI(CappingLogTags.metricsCategory, () -> {
         return metricResultMessage(metricResult, adRequest);
      });
      return metricResult;
   }
}
